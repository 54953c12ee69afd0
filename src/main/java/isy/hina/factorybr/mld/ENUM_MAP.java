/*
 * Lists the playable maps. Each constant supplies a Japanese display name, a lowercase ASCII code
 * equal to its constant name in lowercase, a description with embedded newlines, and a list of
 * character-name strings tied to that map. Lists differ in length: MORI has 8, KAIGAN 7, KAITEI 9,
 * CASTLE 8 and DESERT 8. A name can appear under several maps. For example, 亀山雛 is under MORI and
 * KAITEI, and 鍵山すな is under KAIGAN and DESERT.
 */
package isy.hina.factorybr.mld;

import java.util.ArrayList;

public enum ENUM_MAP
{
	MORI {
		@Override public String getName() {return "雛ちゃんの森";}
		@Override public String getCode() {return "mori";}
		@Override public String getInfo() {return "植物や動物型の雛ちゃんたちが\n住処にしている森。\n森のはずれには草原もある。";}
		// Builds a new list on every call, so a caller can change the result without affecting
		// later calls or other maps. Entries keep the insertion order shown.
		@Override public ArrayList<String> getApHinas()
		{
			ArrayList<String> aps = new ArrayList<>();
			aps.add("雛ちゃんスライム");
			aps.add("鍵山はな");
			aps.add("キノコ雛ちゃん");
			aps.add("鍵山ぶな");
			aps.add("鍵山ばな");
			aps.add("リス雛ちゃん");
			aps.add("ベアー雛ちゃん");
			aps.add("亀山雛");
			return aps;
		}
	},
	KAIGAN {
		@Override public String getName() {return "雛ちゃん海岸";}
		@Override public String getCode() {return "kaigan";}
		@Override public String getInfo() {return "海に面した砂浜。\n水生の雛ちゃんなどが\nたむろして暮らしている。";}
		@Override public ArrayList<String> getApHinas()
		{
			ArrayList<String> aps = new ArrayList<>();
			aps.add("鍵山すな");
			aps.add("鍵山うな");
			aps.add("鍵山ふな");
			aps.add("鍵山にな");
			aps.add("カニ山雛");
			aps.add("バケツ雛ちゃん");
			aps.add("サマー雛ちゃん");
			return aps;
		}
	},
	KAITEI {
		@Override public String getName() {return "海底遺跡";}
		@Override public String getCode() {return "kaitei";}
		@Override public String getInfo() {return "海底に残った昔の建物群。\n水の中や深海で暮らす\n雛ちゃんたちが住処にしている。";}
		@Override public ArrayList<String> getApHinas()
		{
			ArrayList<String> aps = new ArrayList<>();
			// The list begins with two names also listed elsewhere. The lists are independent, so
			// editing one map's names leaves the others untouched.
			aps.add("亀山雛");
			aps.add("マーメイド雛ちゃん");
			aps.add("鮫山雛");
			aps.add("タコ山雛");
			aps.add("素潜り雛ちゃん");
			aps.add("アンコウ雛ちゃん");
			aps.add("魚人雛ちゃん");
			aps.add("カニ山雛");
			aps.add("鍵山うな");
			return aps;
		}
	},
	CASTLE {
		@Override public String getName() {return "鍵山姫の城";}
		@Override public String getCode() {return "castle";}
		@Override public String getInfo() {return "雛ちゃんたちが建てたお城。\n住処にしている雛ちゃんが\n手入れをしているので今でも綺麗。";}
		@Override public ArrayList<String> getApHinas()
		{
			ArrayList<String> aps = new ArrayList<>();
			aps.add("雛ちゃんスライム");
			aps.add("キャンドル雛ちゃん");
			aps.add("メイド雛ちゃん");
			aps.add("たる雛ちゃん");
			aps.add("鍵山姫");
			aps.add("宝箱雛ちゃん");
			aps.add("ノーリボン雛ちゃん");
			aps.add("ピンク雛ちゃん");

			// Returns eight names. The blank line above adds nothing to the list.
			return aps;
		}
	},
	DESERT {
		@Override public String getName() {return "雛ちゃん砂漠";}
		@Override public String getCode() {return "desert";}
		@Override public String getInfo() {return "乾燥地帯を好む雛ちゃんたちが\n暮らしている砂漠。\n謎の遺跡も散見される。";}
		@Override public ArrayList<String> getApHinas()
		{
			ArrayList<String> aps = new ArrayList<>();
			aps.add("鍵山すな");
			aps.add("サボテン雛ちゃん");
			aps.add("サソリ雛ちゃん");
			aps.add("へび雛ちゃん");
			aps.add("ピラミッド雛ちゃん");
			aps.add("ファラオ雛ちゃん");
			aps.add("鍵山ミイラ");
			aps.add("魔人雛ちゃん");
			return aps;
		}
	}
	;
	//////////////  abstract  /////////////
	public abstract String getName();
	/**
	 * Short ASCII identifier for this map, separate from the Japanese display text that getName
	 * returns.
	 */
	public abstract String getCode();
	public abstract String getInfo();
	/**
	 * Every constant must build its own list of name strings. No lookup from a name back to a map
	 * is defined here.
	 */
	public abstract ArrayList<String> getApHinas();
}
