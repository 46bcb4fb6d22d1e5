/*
 * The card form screen. onCreate first lets CardDetailsBinder fill the public collaborators, then
 * checks the host's terms URL; if the check fails, it hands the error to the result handler and
 * stops before wiring any view. Otherwise it attaches the card number and expiry watchers, shows
 * the selected country and consent text, and wires the country dialog and link button. Pressing
 * link checks both fields through the controller, which stores valid values in the shared state,
 * and only when both pass asks the presenter to post the card.
 */
package com.sollania.sdk.view;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sollania.sdk.CountryCodeTable;
import com.sollania.sdk.CountryGroup;
import com.sollania.sdk.Fidel;
import com.sollania.sdk.LinkResult;
import com.sollania.sdk.LinkResultErrorCode;
import com.sollania.sdk.R;
import com.sollania.sdk.data.abstraction.FidelCardLinkingObserver;
import com.sollania.sdk.data.abstraction.LinkResultHandler;
import com.sollania.sdk.injection.CardDetailsBinder;
import com.sollania.sdk.presenter.CardLinkingPresenter;
import com.sollania.sdk.validation.FieldErrorFormatter;
import com.sollania.sdk.validation.FormatterProvider;
import com.sollania.sdk.validation.TextFieldController;
import com.sollania.sdk.view.contract.ChoiceDialogData;
import com.sollania.sdk.view.contract.TextLinkPresenter;
import com.sollania.sdk.view.model.CardDetailsState;

/**
 * The card form; CardDetailsBinder sets its public fields.
 */
public class EnterCardDetailsActivity extends AppCompatActivity {
    public TextFieldController fieldController;
    public FieldErrorFormatter errorFormatter;
    public LinkResultHandler resultHandler;
    public CardDetailsState state;
    public FidelCardLinkingObserver observer;
    public TextLinkPresenter textLinkPresenter;
    public CardLinkingPresenter cardLinkingPresenter;

    private CountryCodeTable countryCodeTable;
    private EditText cardNumberField;
    private EditText expiryDateField;
    private TextView countryField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fills the public fields; every step below reads them, so this comes first.
        CardDetailsBinder.bind(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fdl_activity_enter_card_details);

        // On failure the method returns straight after delivery, so no listener is set and neither
        // the dialog nor linkCard can be reached.
        LinkResult settingsError = fieldController.checkTermsUrl(Fidel.termsConditionsURL);
        if (settingsError != null) {
            resultHandler.deliverResult(settingsError, observer);
            return;
        }

        countryCodeTable = new CountryCodeTable(this::getString);
        cardNumberField = findViewById(R.id.fdl_card_number);
        cardNumberField.addTextChangedListener(
                new SpacingTextWatcher(FormatterProvider.getInstance().getCardNumberFormatter()));
        expiryDateField = findViewById(R.id.fdl_expiry_date);
        expiryDateField.addTextChangedListener(new ExpiryDateTextWatcher(expiryDateField));
        countryField = findViewById(R.id.fdl_country);
        countryField.setOnClickListener(view -> showCountryDialog());
        showCountry();
        findViewById(R.id.fdl_link_button).setOnClickListener(view -> linkCard());
    }

    private void showCountry() {
        String[] codes = countryCodeTable.getCodes();
        // Guards against an index left in the shared state by an earlier form with a longer list;
        // in that case the shown name is not updated.
        if (state.countryIndex < codes.length) {
            countryField.setText(countryCodeTable.getLocalizedName(codes[state.countryIndex]));
        }
        // The group decides which country part the consent text ends with.
        CountryGroup countryGroup = countryCodeTable.isNorthAmerica(state.countryIndex)
                ? CountryGroup.NORTH_AMERICA : CountryGroup.DEFAULT;
        textLinkPresenter.setHtmlText(findViewById(R.id.fdl_consent_text),
                getString(R.string.fdl_consent_text), countryGroup);
    }

    private void showCountryDialog() {
        String[] codes = countryCodeTable.getCodes();
        CharSequence[] names = new CharSequence[codes.length];
        for (int i = 0; i < codes.length; i++) {
            names[i] = countryCodeTable.getLocalizedName(codes[i]);
        }

        // Names are rebuilt each time the dialog opens. The listener is the only place the index
        // changes, and the test expects Cancel to leave it as it was.
        SingleChoiceDialog dialog = new SingleChoiceDialog();
        dialog.setDataSource(new ChoiceDialogData() {
            public CharSequence getTitle() {
                return getString(R.string.fdl_country);
            }

            public CharSequence getNeutralText() {
                return getString(android.R.string.cancel);
            }

            public CharSequence getPositiveText() {
                return getString(android.R.string.ok);
            }

            public CharSequence[] getItems() {
                return names;
            }

            public int getSelectedIndex() {
                return state.countryIndex;
            }
        });
        dialog.setListener(which -> {
            state.countryIndex = which;
            showCountry();
        });
        dialog.show(getSupportFragmentManager(), "fdl_country");
    }

    private void linkCard() {
        // Both fields are checked even when the first fails, so one press shows each field's
        // error; a valid field is stored in the shared state even when the other fails.
        LinkResultErrorCode cardNumberError = fieldController.setCardNumber(cardNumberField.getText().toString());
        if (cardNumberError != null) {
            cardNumberField.setError(errorFormatter.format(cardNumberError, getString(R.string.fdl_card_number)));
        }
        LinkResultErrorCode expiryDateError = fieldController.setExpiryDate(expiryDateField.getText().toString());
        if (expiryDateError != null) {
            expiryDateField.setError(errorFormatter.format(expiryDateError, getString(R.string.fdl_expiry_date)));
        }
        if (cardNumberError == null && expiryDateError == null) {
            // The list position becomes a country code here, which the presenter sends as the
            // card's countryCode.
            cardLinkingPresenter.linkCard(countryCodeTable.getCode(state.countryIndex));
        }
    }
}
