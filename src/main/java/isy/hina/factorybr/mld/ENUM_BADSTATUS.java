/*
 * Defines the status ailments that can be applied in play, each constant giving a Japanese display
 * name and a description text. Both methods are abstract, so each constant supplies its own body
 * rather than taking values from constructor fields. The descriptions contain \n breaks, so
 * whatever shows them must render line breaks. ENUM_BULLETTYPE reads getName from these constants
 * to build its own bullet descriptions.
 */
package isy.hina.factorybr.mld;

public enum ENUM_BADSTATUS
{
	FEAR{
		@Override
		public String getName() {
			return "恐怖";
		}

		@Override
		public String getInfo() {
			return "移動が出来なくなり、バレット威力が若干低下。";
		}
	},
	POISON{
		@Override
		public String getName() {
			return "毒";
		}

		@Override
		public String getInfo() {
			return "スタミナゲージが徐々に減少する。\nまた、スタミナゲージが回復しなくなる。";
		}
	},
	STUN{
		@Override
		public String getName() {
			return "気絶";
		}

		@Override
		public String getInfo() {
			return "完全に行動不能になり、ゲージ類が増加しなくなる。\n攻撃を食らうと早く解除されるがダメージが増加する。";
		}
	},
	CONCENTRATE{
		@Override
		public String getName() {
			return "集中";
		}

		@Override
		public String getInfo() {
			return "バレットゲージのチャージが早くなる。";
		}
	},
	UNLUCKY{
		@Override
		public String getName() {
			return "不幸";
		}

		@Override
		public String getInfo() {
			// The 30% chance appears only in this text; nothing in this enum applies it, so
			// changing the odds elsewhere means changing this string to match.
			return "30%の確率で「バレットが不発」「ガード不発」\n「被ダメージ時に気絶」が発生する。";
		}
	},
	WEAKNESS{
		@Override
		public String getName() {
			return "虚弱";
		}

		@Override
		public String getInfo() {
			return "受けるダメージが1.6倍になる。";
		}
	},
	BURNING{
		@Override
		public String getName() {
			return "炎上";
		}

		@Override
		public String getInfo() {
			// BURNING's rule that it cannot be applied again while active is stated only here as
			// text.
			return "4秒間スタミナが減り続け、4秒後に\n1秒間「気絶」状態になる。\n効果時間中に発射されたバレットは炎を纏い、\nヒットした相手を「炎上」状態にする。\n「炎上」状態の間は再び「炎上」状態にならない。";
		}
	},
	SLEEP{
		@Override
		public String getName() {
			return "睡眠";
		}

		@Override
		public String getInfo() {
			return "完全に行動不能になる。ただしゲージ類は溜まり続ける\n（バレット発射やスキル発動は不可）。\n攻撃を受けるか10秒経過しないと解除されない。";
		}
	},
	ACCELERATION{
		@Override
		public String getName() {
			return "加速";
		}

		@Override
		public String getInfo() {
			// ACCELERATION and SLOW each say they cancel the other, so edits to one description
			// should be mirrored in the other.
			return "移動速度が最高速になる。「鈍足」状態と相殺する。\nまた、バレットチャージが少し早くなる。\n加速中はトラップオブジェクトを無効化する。";
		}
	},
	SLOW{
		@Override
		public String getName() {
			return "鈍足";
		}

		@Override
		public String getInfo() {
			return "移動速度が半減し、（下限あり）\n移動時にスタミナを消費するようになる。\nまた、バレットチャージが少し遅くなる。\n「加速」状態と相殺する。";
		}
	},
	DIVINEPROTECTION{
		@Override
		public String getName() {
			return "加護";
		}

		@Override
		public String getInfo() {
			return "15秒間他の状態異常にかからなくなる。\nすでにかかっているものに関しては無効化できない。";
		}
	},
	OBLIVION{
		@Override
		public String getName() {
			return "忘却";
		}

		@Override
		public String getInfo() {
			return "固有スキルが発動できなくなり、\nスキルゲージがチャージされなくなる。\nまたこの状態異常になったタイミングで\nスキルゲージチャージ量が半減する。";
		}
	};
	/**
	 * Abstract, so a new constant that omits getName or getInfo will not compile; getName's result
	 * is embedded in bullet descriptions in ENUM_BULLETTYPE.
	 */
	public abstract String getName();

	public abstract String getInfo();
}
