/*
 * Names the eight player stats with Japanese labels, and maps a label back to its constant.
 */
package isy.hina.factorybr.mld;

public enum ENUM_STATUS {
	STAMINA				{public String getName() { return "スタミナ"; }},
	VITALITY			{public String getName() { return "活力";     }},
	ATTACK				{public String getName() { return "アタック"; }},
	GUARD				{public String getName() { return "ガード"; }},
	SPEED				{public String getName() { return "スピード"; }},
	DEXTERITY			{public String getName() { return "器用さ"; }},
	SHOOT				{public String getName() { return "射撃力"; }},
	MENTAL				{public String getName() { return "メンタル"; }},
	;
	public abstract String getName();

	/**
	 * Linear search over the constants' getName(), so get("スピード") gives SPEED, while get("SPEED"),
	 * an unknown label or null gives null.
	 */
	public static ENUM_STATUS get(String name) {
		for(int i = 0;i < values().length; i++) {
			if(values()[i].getName().equals(name)) {
				return values()[i];
			}
		}
		return null;
	}
}
