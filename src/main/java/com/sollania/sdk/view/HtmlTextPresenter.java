/*
 * Renders HTML in a TextView and routes its links through a TosOpener. The text is first passed
 * through the LinkTextFormatter given at construction and parsed with Html.fromHtml. Each URLSpan
 * is then swapped for a LinkSpan whose click hands the link's URL and visible text to tosOpener.
 * tosOpener is a public field set after construction; while it is null, clicks do nothing.
 */
package com.sollania.sdk.view;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.sollania.sdk.CountryGroup;
import com.sollania.sdk.presenter.contract.LinkTextFormatter;
import com.sollania.sdk.view.contract.TextLinkPresenter;
import com.sollania.sdk.view.contract.TosOpener;

public final class HtmlTextPresenter implements TextLinkPresenter {
    private LinkTextFormatter formatter;
    public TosOpener tosOpener;

    public HtmlTextPresenter(LinkTextFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public void setHtmlText(TextView textView, String text, CountryGroup countryGroup) {
        // Link is not being clickable if LinkMovementMethod is not initialized
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        String formattedText = formatter.format(text, countryGroup);
        CharSequence sequence = Html.fromHtml(formattedText);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(sequence);
        // The spans are fetched into an array before the loop, so removing and adding spans does
        // not change what is iterated.
        URLSpan[] currentSpans = spannableStringBuilder.getSpans(0, sequence.length(), URLSpan.class);

        for (final URLSpan span : currentSpans) {
            final int start = spannableStringBuilder.getSpanStart(span);
            final int end = spannableStringBuilder.getSpanEnd(span);

            int flags = spannableStringBuilder.getSpanFlags(span);

            LinkSpan linkSpan = new LinkSpan(span.getURL()) {
                @Override
                public void onClick(View widget) {
                    // tosOpener is read at click time, so it may be assigned after setHtmlText has
                    // run.
                    if (tosOpener == null)
                        return;

                    // The title is the link's visible text. It is cut from the parsed sequence
                    // using offsets taken from the builder, which holds the same characters.
                    String title = sequence.toString().substring(start, end);
                    tosOpener.openTos(span.getURL(), title);
                }
            };

            // Removing the original span leaves only the LinkSpan to handle the click. Reusing its
            // flags keeps the same behaviour when text is inserted at the span edges.
            spannableStringBuilder.removeSpan(span);
            spannableStringBuilder.setSpan(linkSpan, start, end, flags);
        }

        textView.setText(spannableStringBuilder);
    }
}
