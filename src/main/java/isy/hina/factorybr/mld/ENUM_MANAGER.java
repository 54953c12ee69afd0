/*
 * Lists three constants, each giving through getCode a lowercase ASCII code that equals its
 * constant name in lowercase.
 */
package isy.hina.factorybr.mld;

public enum ENUM_MANAGER
{
	SUIKA {
		@Override public String getCode() {return "suika";}
	},
	RINGO {
		@Override public String getCode() {return "ringo";}
	},
	MEILING {
		@Override public String getCode() {return "meiling";}
	}
	;
	//////////////  abstract  /////////////
	public abstract String getCode();
}
