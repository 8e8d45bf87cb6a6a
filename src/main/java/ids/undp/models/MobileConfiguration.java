package ids.undp.models;

/**
 * A configuration entry. For the AndroidVersion key, Value is the version number as text.
 */
public class MobileConfiguration {

	private int Id;
	private String Name;
	private String Value;

	public void setId(int id) {
		Id = id;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}
}
