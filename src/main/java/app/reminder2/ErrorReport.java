/*
 * Carries one error's message, throwable, severity, tag and creation time, and can travel through
 * a Parcel. writeToParcel and the Parcel constructor must use the same field order, or every later
 * read gets the wrong value.
 */
package app.reminder2;

import android.os.Parcel;
import android.os.Parcelable;


public final class ErrorReport implements Parcelable {
    public final long timestamp;
    public final Severity severity;
    public final String message;
    public final String tag;
    public final Throwable throwable;

    /**
     * The tag is always "NotificationHelper", and the timestamp is the moment of construction.
     */
    public ErrorReport(String message, SecurityException throwable, Severity severity) {
        this.message = message;
        this.throwable = throwable;
        this.severity = severity;
        this.timestamp = System.currentTimeMillis();
        this.tag = "NotificationHelper";
    }
    @Override
    public final int describeContents() {
        return 0;
    }
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Order here is message, throwable, severity name, tag, timestamp; the Parcel constructor
        // reads in exactly this order.
        dest.writeString(this.message);
        dest.writeSerializable(this.throwable);
        // Severity travels by constant name, so it must be non-null here, and renaming a constant
        // makes older parcels unreadable.
        dest.writeString(this.severity.name());
        dest.writeString(this.tag);
        dest.writeLong(this.timestamp);
    }

    public ErrorReport(Parcel in) {
        this.message = in.readString();
        this.throwable = (Throwable) in.readSerializable();
        // valueOf throws IllegalArgumentException when the string is not a Severity constant name.
        this.severity = Severity.valueOf(in.readString());
        this.tag = in.readString();
        this.timestamp = in.readLong();
    }

    public static final Creator<ErrorReport> CREATOR = new Creator<ErrorReport>() {
        @Override
        public ErrorReport createFromParcel(Parcel in) {
            return new ErrorReport(in);
        }

        @Override
        public ErrorReport[] newArray(int size) {
            return new ErrorReport[size];
        }
    };

}
