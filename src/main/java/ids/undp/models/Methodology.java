/*
 * Carries paired details and summary texts and passes them between Android components as a
 * Parcelable, writing four strings and reading them back in the same order.
 */
package ids.undp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Methodology implements Parcelable {

	private String detailsEn;
	private String detailsAr;
	private String summaryEn;
	private String summaryAr;

	public Methodology() {
	}

	public String getDetailsEn() {
		return detailsEn;
	}

	public void setDetailsEn(String detailsEn) {
		this.detailsEn = detailsEn;
	}

	public String getDetailsAr() {
		return detailsAr;
	}

	public void setDetailsAr(String detailsAr) {
		this.detailsAr = detailsAr;
	}

	public String getSummaryEn() {
		return summaryEn;
	}

	public void setSummaryEn(String summaryEn) {
		this.summaryEn = summaryEn;
	}

	public String getSummaryAr() {
		return summaryAr;
	}

	public void setSummaryAr(String summaryAr) {
		this.summaryAr = summaryAr;
	}

	/**
	 * Android looks up CREATOR to rebuild the object. It passes the parcel to the reading
	 * constructor and sizes typed arrays on request.
	 */
	public static final Creator CREATOR = new Creator() {
		@Override
		public Methodology createFromParcel(Parcel in) {
			return new Methodology(in);
		}

		@Override
		public Methodology[] newArray(int size) {
			return new Methodology[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order is details then summaries, each unsuffixed before Ar. Changing it without changing
	 * the reading constructor swaps values silently, since the strings carry no names.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(detailsEn);
		parcel.writeString(detailsAr);
		parcel.writeString(summaryEn);
		parcel.writeString(summaryAr);
	}

	public Methodology(Parcel in) {
		detailsEn = in.readString();
		detailsAr = in.readString();
		summaryEn = in.readString();
		summaryAr = in.readString();
	}
}
