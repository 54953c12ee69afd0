/*
 * Defines the fixed set of AI behaviour presets, each with a Japanese display name and a
 * multi-line description for showing to the player. The static get method turns a display name
 * back into its constant by exact text match, and falls back to the first preset when nothing
 * matches, so a name string can be stored and restored.
 */
package isy.hina.factorybr.mld;

import miroTo.Print;

public enum ENUM_HINAINAME
{
	OFFENSIVE_AIMPLAYER {
		@Override public String getName() {return "選手狙い";}
		@Override public String getInfo() {return "とにかく前に出て攻撃を行う。\n選手を積極的に狙っていく。\n" +
				"たまにフロントラインに出る。";}
	},
	OFFENSIVE_AIMWALL {
		@Override public String getName() {return "壁狙い";}
		@Override public String getInfo() {return "とにかく前に出て攻撃を行う。\nにとりウォールを狙い点を稼ぐべく" +
				"\n敵選手が目の前にいると移動する。";}
	},
	OFFENSIVE_DESTORY {
		@Override public String getName() {return "破壊的";}
		@Override public String getInfo() {return "とにかく前に出て攻撃を行う。\n" +
				"敵やオブジェクトなど攻撃できる\n何かがあれば攻撃を仕掛ける。\nガード頻度は少し落ちる。";}
	},
	DEFFENSIVE {
		@Override public String getName() {return "守備重視";}
		@Override public String getInfo() {return "ミドルラインで行動する。\n" +
				"近くのバレットを\nボディブロックすべく動く。\nスタミナが減ると後ろに下がる。";}
	},
	NEGATIVE {
		@Override public String getName() {return "消極的";}
		@Override public String getInfo() {return "後方をうろうろする。\n" +
				"近くのバレットを\nボディブロックすべく動く。\nスタミナが減ると後ろに下がる。";}
	},
	KIMAGURE {
		@Override public String getName() {return "気まぐれ攻め";}
		@Override public String getInfo() {return "「選手狙い」と「壁狙い」を\n" +
				"ランダムに切り替えて行動する。";}
	},
	SIJIMACHI {
		@Override public String getName() {return "指示待ち";}
		@Override public String getInfo() {return "バレットの発射のみを行い\n" +
				"プレイヤーの操作があるまで\nその場から一切動かない。";}
	},
	SIJIMACHIPLUS {
		@Override public String getName() {return "指示待ちプラス";}
		@Override public String getInfo() {return "バレットの発射と\nスキルの使用のみを行い\n" +
				"プレイヤーの操作があるまで\nその場から一切動かない。";}
	}
	;
	//////////////  abstract  /////////////
	public abstract String getName();
	/**
	 * Line breaks are embedded as newline characters, so callers get several display lines from
	 * one string.
	 */
	public abstract String getInfo();

	/////////// class/instance method ////////
	public static ENUM_HINAINAME get(final String val)
    {
		// Fallback result: any name that matches no constant yields the first preset,
		// OFFENSIVE_AIMPLAYER.
		ENUM_HINAINAME newAI = OFFENSIVE_AIMPLAYER;
        for(int i=0;i<ENUM_HINAINAME.values().length;i++)
        {
            // The match is exact and case-sensitive and calls equals on val, so a null val throws
            // NullPointerException. For example, "壁狙い" returns OFFENSIVE_AIMWALL on the second
            // pass.
            if(val.equals(ENUM_HINAINAME.values()[i].getName()))
            {
            	newAI = ENUM_HINAINAME.values()[i];
            	return newAI;
            }
        }
        // Reached only after every constant has been checked without a match. The unknown name is
        // logged, and the default is returned instead of failing.
        Print.print("cant find AI name " + val + " on ENUM_HINAINAME get");
		return newAI;
    }
}
