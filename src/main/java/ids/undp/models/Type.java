package ids.undp.models;

/**
 * Publication type. The English name comes from the server's "Name" key.
 */
public class Type {

	private int Id;
	private String NameEn;
	private String NameAr;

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
}
