package ids.undp.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture, video or file. A new item has null strings; the parsers fill every text field, with
 * "" when a key is missing.
 */
public class MediaItem implements Parcelable {

	private int Id;
	private int PageSize;
	private int TypeId;
	private String CaptionEn;
	private String CaptionAr;
	private String FileName;
	private String FilePath;
	private String YoutubePath;

	public MediaItem() {
	}

	public void setId(int id) {
		Id = id;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public void setTypeId(int typeId) {
		TypeId = typeId;
	}

	public String getCaptionEn() {
		return CaptionEn;
	}

	public void setCaptionEn(String captionEn) {
		CaptionEn = captionEn;
	}

	public String getCaptionAr() {
		return CaptionAr;
	}

	public void setCaptionAr(String captionAr) {
		CaptionAr = captionAr;
	}

	public String getFileName() {
		return FileName;
	}

	public void setFileName(String fileName) {
		FileName = fileName;
	}

	public String getFilePath() {
		return FilePath;
	}

	public void setFilePath(String filePath) {
		FilePath = filePath;
	}

	public String getYoutubePath() {
		return YoutubePath;
	}

	public void setYoutubePath(String youtubePath) {
		YoutubePath = youtubePath;
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public MediaItem createFromParcel(Parcel in) {
			return new MediaItem(in);
		}

		@Override
		public MediaItem[] newArray(int size) {
			return new MediaItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes only the five strings that screens read. Id, PageSize and TypeId come back 0 after a
	 * parcel round trip.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(CaptionEn);
		parcel.writeString(CaptionAr);
		parcel.writeString(FileName);
		parcel.writeString(FilePath);
		parcel.writeString(YoutubePath);
	}

	public MediaItem(Parcel in) {
		CaptionEn = in.readString();
		CaptionAr = in.readString();
		FileName = in.readString();
		FilePath = in.readString();
		YoutubePath = in.readString();
	}
}
