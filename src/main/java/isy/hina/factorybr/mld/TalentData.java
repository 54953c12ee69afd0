package isy.hina.factorybr.mld;

/**
 * One talent from data/TalentData.csv: its name (the lookup key) and its description.
 */
public class TalentData {
	private String name, info;

	public TalentData(String name, String info) {
		this.name = name;
		this.info = info;
	}

	public String getName() {
		return name;
	}

	public String getInfo() {
		return info;
	}
}
