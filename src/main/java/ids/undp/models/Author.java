/*
 * Holds one author's id and English and Arabic names, which the parser fills through the setters.
 * writeToParcel and the Parcel constructor turn those three values into a parcel and back in a
 * fixed order.
 */
package ids.undp.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Publication author. The English name comes from the server's "Name" key. It travels inside the
 * Publication parcel.
 */
public class Author implements Parcelable {

	private int Id;
	private String NameEn;
	private String NameAr;

	/**
	 * Leaves Id at 0 and both names null until the setters run.
	 */
	public Author() {
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getNameEn() {
		return NameEn;
	}

	public void setNameEn(String nameEn) {
		NameEn = nameEn;
	}

	public String getNameAr() {
		return NameAr;
	}

	public void setNameAr(String nameAr) {
		NameAr = nameAr;
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public Author createFromParcel(Parcel in) {
			return new Author(in);
		}

		@Override
		public Author[] newArray(int size) {
			return new Author[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(Id);
		parcel.writeString(NameEn);
		parcel.writeString(NameAr);
	}

	public Author(Parcel in) {
		// Reads back in the same order writeToParcel writes: int, English, Arabic. Adding a field
		// means changing both methods in step, or every later value shifts.
		Id = in.readInt();
		NameEn = in.readString();
		NameAr = in.readString();
	}
}
