package ids.undp.models;

/**
 * A text variable in both languages. Both strings stay null until the setters run.
 */
public class TextVar {

	private int Id;
	private String DataEn;
	private String DataAr;

	public void setId(int id) {
		Id = id;
	}

	public String getDataEn() {
		return DataEn;
	}

	public void setDataEn(String dataEn) {
		DataEn = dataEn;
	}

	public String getDataAr() {
		return DataAr;
	}

	public void setDataAr(String dataAr) {
		DataAr = dataAr;
	}
}
