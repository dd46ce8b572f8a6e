// Stand-in for KTPlay's reward (part of the KTPlay service, not rebuilt).
package com.ktplay.open;

public class KTRewardItem {
	private final String name, typeId;
	private final long value;

	public KTRewardItem(String name, String typeId, long value) {
		this.name = name;
		this.typeId = typeId;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getTypeId() {
		return typeId;
	}

	public long getValue() {
		return value;
	}
}
