/*
 * Lists the bullet types, each fixing a base damage, a speed, a size, an optional status ailment
 * with its duration, a display name and a description. Status-inflicting types return an
 * ENUM_BADSTATUS constant from getBadst and a positive duration, while the rest return null and 0.
 * Several getInfo bodies build their text by calling getBadstSecond and getBadst().getName(), so
 * changing those values updates the description automatically. Callers reading getBadst must
 * handle null for types without an ailment.
 */
package isy.hina.factorybr.mld;

public enum ENUM_BULLETTYPE
{
	NORMAL {
		@Override
		public String getName() {
			return "ノーマル";
		}

		@Override
		public float getBdmg() {
			return 10f;
		}

		@Override
		public float getSPD() {
			return 1.5f;
		}

		@Override
		public int getSize() {
			return 20;
		}

		@Override
		public ENUM_BADSTATUS getBadst() {
			// NORMAL inflicts no ailment, and its description is empty.
			return null;
		}

		@Override
		public int getBadstSecond() {
			return 0;
		}

		@Override
		public String getInfo() {
			return "";
		}
	},
	NUTS{
		@Override
		public String getName() {
			return "ナッツ";
		}

		@Override
		public float getBdmg() {
			return 18f;
		}

		@Override
		public float getSPD() {
			return 1.8f;
		}

		@Override
		public int getSize() {
			return 30;
		}

		@Override
		public ENUM_BADSTATUS getBadst() {
			return ENUM_BADSTATUS.STUN;
		}

		@Override
		public int getBadstSecond() {
			return 2;
		}

		@Override
		public String getInfo() {
			// For NUTS, getBadstSecond returns 2 and STUN.getName returns 気絶, so the text reads
			// ...2秒間の\n「気絶」状態にする。. Returning null from getBadst here would throw
			// NullPointerException.
			return"そこそこの威力を持つ。\nヒットした相手を" + getBadstSecond() + "秒間の\n「" + getBadst().getName() + "」状態にする。";
		}
	},
	ONPU{
		@Override
		public String getName() {
			return "音符";
		}

		@Override
		public float getBdmg() {
			// ONPU deals no damage; its only effect is the SLEEP ailment.
			return 0;
		}

		@Override
		public float getSPD() {
			return 1.4f;
		}

		@Override
		public int getSize() {
			return 30;
		}

		@Override
		public ENUM_BADSTATUS getBadst() {
			return ENUM_BADSTATUS.SLEEP;
		}

		@Override
		public int getBadstSecond() {
			// The 10 matches the ten-second limit in SLEEP's description, but ONPU's getInfo does
			// not include this number, so a change here does not show in its text.
			return 10;
		}

		@Override
		public String getInfo() {
			// Dereferences getBadst, so this constant must keep returning a non-null ailment.
			return"威力を持たない。\nヒットした相手を「" + getBadst().getName() + "」状態にする。";
		}

	},
	LUCKY{
		@Override
		public String getName() {
			return "ラッキーバレット";
		}

		@Override
		public float getBdmg() {
			return 20;
		}

		@Override
		public float getSPD() {
			return 2.5f;
		}

		@Override
		public int getSize() {
			return 30;
		}

		@Override
		public ENUM_BADSTATUS getBadst() {
			return null;
		}

		@Override
		public int getBadstSecond() {
			return 0;
		}

		@Override
		public String getInfo() {
			// LUCKY, like NORMAL, has an empty description.
			return "";
		}

	},
	RAPID{

		@Override
		public String getName() {
			return "ラピッドバレット";
		}

		@Override
		public float getBdmg() {
			// RAPID has the lowest base damage of any damaging type (9) and the highest speed (4);
			// its text says the Attack rank raises damage, which this enum does not compute.
			return 9;
		}

		@Override
		public float getSPD() {
			return 4;
		}

		@Override
		public int getSize() {
			return 10;
		}

		@Override
		public ENUM_BADSTATUS getBadst() {
			return null;
		}

		@Override
		public int getBadstSecond() {
			return 0;
		}

		@Override
		public String getInfo() {
			return "威力は低いが弾速が早い。\nアタックのランクで威力増加。";
		}
	},
	BUCKET{

		@Override
		public String getName() {
			return "バケツ弾";
		}

		@Override
		public float getBdmg() {
			return 10;
		}

		@Override
		public float getSPD() {
			return 3;
		}

		@Override
		public int getSize() {
			return 30;
		}

		@Override
		public ENUM_BADSTATUS getBadst() {
			return null;
		}

		@Override
		public int getBadstSecond() {
			return 0;
		}

		@Override
		public String getInfo() {
			// The 1.35 multiplier on kept damage exists only in this text; getBdmg returns a flat
			// 10.
			return "わずかなダメージを持つ。\nキープしたダメージの\n1.35倍の威力が加算される。";
		}

	},
	FIREBULLET{

		@Override
		public String getName() {
			return "ファイアバレット";
		}

		@Override
		public float getBdmg() {
			return 25;
		}

		@Override
		public float getSPD() {
			return 2f;
		}

		@Override
		public int getSize() {
			return 30;
		}

		@Override
		public ENUM_BADSTATUS getBadst() {
			// FIREBULLET returns no ailment even though its text says it burns on firing, so any
			// burning must be handled outside getBadst.
			return null;
		}

		@Override
		public int getBadstSecond() {
			return 0;
		}

		@Override
		public String getInfo() {
			return "発射と同時に炎上するバレット。";
		}

	},
	GHOST{

		@Override
		public String getName() {
			return "ゴーストバレット";
		}

		@Override
		public float getBdmg() {
			return 75;
		}

		@Override
		public float getSPD() {
			// GHOST pairs the highest damage (75) with the lowest speed (1).
			return 1;
		}

		@Override
		public int getSize() {
			return 30;
		}

		@Override
		public ENUM_BADSTATUS getBadst() {
			return null;
		}

		@Override
		public int getBadstSecond() {
			return 0;
		}

		@Override
		public String getInfo() {
			return "ゆっくりと進む。\nオブジェクトや選手をすり抜け\n確実ににとりウォールに当たる。";
		}

	},
	HEARTBULLET{

		@Override
		public String getName() {
			return "ハートバレット";
		}

		@Override
		public float getBdmg() {
			return 20;
		}

		@Override
		public float getSPD() {
			return 2;
		}

		@Override
		public int getSize() {
			return 30;
		}

		@Override
		public ENUM_BADSTATUS getBadst() {
			return ENUM_BADSTATUS.WEAKNESS;
		}

		@Override
		public int getBadstSecond() {
			return 4;
		}

		@Override
		public String getInfo() {
			// Built from getBadstSecond and getBadst, giving ...4秒間の\n「虚弱」状態にする。 for HEARTBULLET.
			return "味方にヒットすると\nスタミナを回復。\n敵にヒットするとダメージと\n" + getBadstSecond() + "秒間の\n「" + getBadst().getName() + "」状態にする。";
		}

	},
	TOGE{

		@Override
		public String getName() {
			return "トゲ";
		}

		@Override
		public float getBdmg() {
			return 15;
		}

		@Override
		public float getSPD() {
			return 3;
		}

		@Override
		public int getSize() {
			return 20;
		}

		@Override
		public ENUM_BADSTATUS getBadst() {
			return ENUM_BADSTATUS.POISON;
		}

		@Override
		public int getBadstSecond() {
			return 5;
		}

		@Override
		public String getInfo() {
			// Same template as NUTS; TOGE yields 5秒間の and 「毒」 from POISON.getName.
			return "わずかな威力を持つ。\nヒットした相手を" + getBadstSecond() + "秒間の\n「" + getBadst().getName() + "」状態にする。";
		}

	};

	public abstract String getName();
	public abstract float getBdmg();
	public abstract float getSPD();
	public abstract int getSize();
	/**
	 * Null means the bullet applies no ailment; every constant returning null here also returns 0
	 * from getBadstSecond.
	 */
	public abstract ENUM_BADSTATUS getBadst();
	public abstract int getBadstSecond();
	public abstract String getInfo();
}
