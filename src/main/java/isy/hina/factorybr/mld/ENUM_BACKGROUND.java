/*
 * Background choices, each with a display name and an asset code; get looks one up by its display
 * name.
 */
package isy.hina.factorybr.mld;

public enum ENUM_BACKGROUND {

	SOUGEN{
		@Override
		public String getName() {
			return "草原";
		}
		@Override
		public String getCode() {
			return "glassland";
		}
	},
	HAMABE_MORNING{
		@Override
		public String getName() {
			return "浜辺朝";
		}
		@Override
		public String getCode() {
			return "beach_morning";
		}
	},
	HAMABE_EVENING{
		@Override
		public String getName() {
			return "浜辺夕";
		}
		@Override
		public String getCode() {
			return "beach_evening";
		}
	},
	HAMABE_NIGHT{
		@Override
		public String getName() {
			return "浜辺夜";
		}
		@Override
		public String getCode() {
			return "beach_night";
		}
	},
	;

	/**
	 * Matches on getName rather than getCode, and returns null when no constant has that name.
	 */
	public static ENUM_BACKGROUND get(String s){
		for(int i=0;i<ENUM_BACKGROUND.values().length;i++){
			if(ENUM_BACKGROUND.values()[i].getName().equals(s)){
				return ENUM_BACKGROUND.values()[i];
			}
		}
		return null;
	}


	public abstract String getName();
	public abstract String getCode();
}
