/*
 * Holds one mutable string for a list row; the no-argument constructor starts it as "Instagram",
 * the same text as ApplicationData.DEFAULT.
 */
package arab.apps.tagsforlikes.adapters;

public class ItemEntry {

	private String entryItemValue;
	
	public ItemEntry() {
		entryItemValue = "Instagram";
	}
	
	public ItemEntry(String _entryItemValue) {
		entryItemValue = _entryItemValue;
	}
	
	public String getEntryItemValue() {
		return entryItemValue;
	}
	
	public void setEntryItemValue(String _entryItemValue) {
		entryItemValue = _entryItemValue;
	}
}
