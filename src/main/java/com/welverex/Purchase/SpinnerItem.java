/*
 * Value and label pair for a dropdown on AddOrderDetail. toString returns the label, which is the
 * text an ArrayAdapter shows, while getValue returns the stored value.
 */
package com.welverex.Purchase;

//下拉列表Item类
final class SpinnerItem {

	final AddOrderDetail owner;
	
	@Override
	public String toString() {
		return label;
	}

	public SpinnerItem(AddOrderDetail owner, String textValue, String lblValue) {
		this.owner = owner;
		
		value = "";
		label = "";

		value = textValue;
		label = lblValue;
	}
	
	private String value;
	public final String getValue() {
		return value;
	}

	private String label;
}
