/*
 * Parcelable outcome of a link attempt that holds either a success record (id, card and account
 * fields, JSON metadata) or a LinkResultError. writeToParcel writes a 1/0 error flag, then either
 * the three error fields or the success fields in a fixed order. The private Parcel constructor
 * reads them back in exactly that order, so both must change together. Android rebuilds instances
 * through CREATOR.
 */
package com.sollania.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkResult implements Parcelable {
    public String id;
    public String created;
    public String updated;
    public String type;
    public String scheme;
    public String programId;
    /**
     * live and mapped default to false; mapped is not written to the parcel, so it is false again
     * after a round trip.
     */
    public Boolean live = false;
    public String firstNumbers;
    public String lastNumbers;
    public int expYear;
    public int expMonth;
    public Boolean mapped = false;
    public String expDate;
    public String countryCode;
    public String accountId;
    /**
     * Travels through the parcel as JSON text, or as a null string when absent.
     */
    @Nullable public JSONObject metaData;
    @Nullable private LinkResultError error;

    /**
     * Used by Android to rebuild instances and arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<LinkResult> CREATOR = new Parcelable.Creator<LinkResult>() {
        public LinkResult createFromParcel(Parcel in) {
            return new LinkResult(in);
        }

        public LinkResult[] newArray(int size) {
            return new LinkResult[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero: the parcel holds no file descriptors or other special objects.
        return 0;
    }

    private LinkResult(Parcel in) {
        // The leading flag picks which layout follows and must mirror the first int written in
        // writeToParcel.
        boolean isError = in.readInt() != 0;
        if (isError) {
            // requireNonNull makes a missing error field throw NullPointerException while
            // unparcelling instead of building an error that holds nulls.
            this.error = new LinkResultError(
                    (LinkResultErrorCode) Objects.requireNonNull(in.readSerializable()),
                    Objects.requireNonNull(in.readString()),
                    Objects.requireNonNull(in.readString())
            );
        } else {
            this.id = in.readString();
            this.created = in.readString();
            this.updated = in.readString();
            this.type = in.readString();
            this.scheme = in.readString();
            this.programId = in.readString();
            // Booleans are parcelled as ints; any nonzero value reads as true.
            this.live = (in.readInt() != 0);
            this.firstNumbers = in.readString();
            this.lastNumbers = in.readString();
            this.expYear = in.readInt();
            this.expMonth = in.readInt();
            this.expDate = in.readString();
            this.countryCode = in.readString();
            this.accountId = in.readString();

            // A null string marks absent metadata; unparseable JSON is only logged and leaves
            // metaData null.
            String metaDataString = in.readString();
            if (metaDataString != null) {
                try {
                    this.metaData = new JSONObject(metaDataString);
                } catch (JSONException exception) {
                    String exceptionMessage = exception.getLocalizedMessage();
                    if (exceptionMessage != null) Log.e("Fidel.DEBUG", exceptionMessage);
                }
            }
        }
    }

    /**
     * Success form: every field except id stays at its default until set.
     */
    public LinkResult(@NonNull String id) {
        super();
        this.id = id;
    }

    /**
     * Error form: success fields stay unset and writeToParcel writes only the error.
     */
    public LinkResult(LinkResultErrorCode errorCode, String message, String date) {
        super();
        this.error = new LinkResultError(errorCode, message, date);
    }

    @Nullable
    public LinkResultError getError() {
        return this.error;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // A set error wins: success fields are skipped even if they were populated.
        boolean hasError = this.error != null;
        dest.writeInt(hasError ? 1 : 0);
        if (hasError) {
            dest.writeSerializable(this.error.errorCode);
            dest.writeString(this.error.message);
            dest.writeString(this.error.date);
        } else {
            dest.writeString(this.id);
            dest.writeString(this.created);
            dest.writeString(this.updated);
            dest.writeString(this.type);
            dest.writeString(this.scheme);
            dest.writeString(this.programId);
            dest.writeInt(this.live ? 1 : 0);
            dest.writeString(this.firstNumbers);
            dest.writeString(this.lastNumbers);
            dest.writeInt(this.expYear);
            dest.writeInt(this.expMonth);
            dest.writeString(this.expDate);
            dest.writeString(this.countryCode);
            dest.writeString(this.accountId);
            if (this.metaData != null) {
                dest.writeString(this.metaData.toString());
            } else {
                // The reader always expects this entry, so write a null placeholder.
                dest.writeString(null);
            }
        }
    }
}
