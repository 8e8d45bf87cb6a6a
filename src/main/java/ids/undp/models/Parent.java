package ids.undp.models;

/**
 * Summary of a topic's parent, built from the topic's own "Parent" object. It is not a reference
 * to the enclosing Topic.
 */
public class Parent {

	private int Id;
	private int Priority;
	private String Name;
	private String NameAr;

	public void setId(int id) {
		Id = id;
	}

	public void setPriority(int priority) {
		Priority = priority;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setNameAr(String nameAr) {
		NameAr = nameAr;
	}
}
