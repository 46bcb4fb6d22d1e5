/*
 * Wires up the card-details screen by hand. When given an EnterCardDetailsActivity, it builds a
 * TextFieldController, an error formatter, a result handler and two presenters, then assigns them
 * to the activity's public fields. The FormatterProvider and CardDetailsState singletons go to
 * both the controller and the presenter, so both work on the same state. Any other Activity passes
 * through untouched.
 */
package com.sollania.sdk.injection;

import android.app.Activity;

import com.sollania.sdk.Fidel;
import com.sollania.sdk.presenter.CardLinkingPresenter;
import com.sollania.sdk.validation.FieldErrorFormatter;
import com.sollania.sdk.validation.FormatterProvider;
import com.sollania.sdk.validation.MaxLengthValidator;
import com.sollania.sdk.validation.TextFieldController;
import com.sollania.sdk.validation.UrlValidator;
import com.sollania.sdk.view.CardLinkingResultHandler;
import com.sollania.sdk.view.EnterCardDetailsActivity;
import com.sollania.sdk.view.HtmlTextPresenter;
import com.sollania.sdk.view.TosLauncher;
import com.sollania.sdk.view.model.CardDetailsState;

public class CardDetailsBinder {

    public static void bind(Activity activity) {
        if (activity instanceof EnterCardDetailsActivity) {
            EnterCardDetailsActivity enterCardDetailsActivity = (EnterCardDetailsActivity) activity;

            FormatterProvider formatterProvider = FormatterProvider.getInstance();
            CardDetailsState cardDetailsState = CardDetailsState.getInstance();

            TextFieldController textFieldController = new TextFieldController();
            textFieldController.setCardDetailsState(cardDetailsState);
            textFieldController.setFormatterProvider(formatterProvider);

            // The 60-character limit here is also spelled out in the message on the next lines, so
            // a change to one needs a matching change to the other.
            textFieldController.customFieldValidator = new MaxLengthValidator(60);
            textFieldController.websiteValidator = new UrlValidator();
            textFieldController.websiteFormatString = "The provided %s has too many characters. Please provide a shorter one, with less than 60 characters.";

            enterCardDetailsActivity.fieldController = textFieldController;
            enterCardDetailsActivity.errorFormatter = new FieldErrorFormatter(formatterProvider);
            enterCardDetailsActivity.resultHandler = new CardLinkingResultHandler(enterCardDetailsActivity);
            enterCardDetailsActivity.state = cardDetailsState;
            // The observer is copied from the static field at bind time, so a later reassignment
            // of Fidel.fidelCardLinkingObserver does not reach this activity.
            enterCardDetailsActivity.observer = Fidel.fidelCardLinkingObserver;

            CardLinkingPresenter cardLinkingPresenter = new CardLinkingPresenter(cardDetailsState, enterCardDetailsActivity);
            // The CardLinkingPresenter doubles as the LinkTextFormatter, so it turns the raw text
            // into HTML before HtmlTextPresenter renders the links.
            HtmlTextPresenter htmlTextPresenter = new HtmlTextPresenter(cardLinkingPresenter);

            // Link clicks open the terms page from this same activity.
            htmlTextPresenter.tosOpener = new TosLauncher(enterCardDetailsActivity);
            enterCardDetailsActivity.textLinkPresenter = htmlTextPresenter;
            enterCardDetailsActivity.cardLinkingPresenter = cardLinkingPresenter;
        }
    }
}
