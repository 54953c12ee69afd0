/*
 * Lists the items that can be picked up on the field, each constant giving a Japanese display name
 * and a multi-line description. No gameplay values live here, so amounts such as the three-second
 * stun in THUNDERAMULETS exist only as text. LUCKYBULLET and FIREBULLET share display names with
 * ENUM_BULLETTYPE constants, but neither enum refers to the other.
 */
package isy.hina.factorybr.mld;

public enum ENUM_FIELDITEM {
	SPELLCARD {
		@Override
		public String getName() {
			return "ヒナスペルカード";
		}

		@Override
		public String getInfo() {
			return "ヒナスペルを発動できる。\nヒナスペルは所持しているものからランダムで選ばれる。\nヒナスペルを所持していない場合、スタミナが回復する。";
		}
	},
	STAMINADRINK {
		@Override
		public String getName() {
			return "スタミナドリンク";
		}

		@Override
		public String getInfo() {
			// STAMINADRINK and RINGODANGO return identical description text, so only their names
			// tell them apart.
			return "スタミナを一定量回復する。";
		}
	},
	BANNOUYAKU {
		@Override
		public String getName() {
			return "万能薬";
		}

		@Override
		public String getInfo() {
			return "スタミナを少し回復し、\n全ての状態異常を解除する。\n睡眠中でも使用可能。";
		}
	},
	THUNDERAMULETS {
		@Override
		public String getName() {
			return "雷の札";
		}

		@Override
		public String getInfo() {
			return "敵全員を3秒間の「気絶」状態にする。";
		}
	},
	LUCKYBULLET {
		@Override
		public String getName() {
			return "ラッキーバレット";
		}

		@Override
		public String getInfo() {
			return "使用した瞬間に特殊なバレットを発射する。\nこのバレットはステータス影響を受けない。";
		}
	},
	FLOWERSEED {
		@Override
		public String getName() {
			return "花のタネ";
		}

		@Override
		public String getInfo() {
			return "目の前に「花」を咲かせる。";
		}
	},
	STORMRAMULETS {
		@Override
		public String getName() {
			return "嵐の札";
		}

		@Override
		public String getInfo() {
			// The one-square push and two-second slow, and the fallback to slow alone, are
			// described here and not implemented in this enum.
			return "敵全員を強制的に1マス後退させ、\n2秒の「鈍足」状態にする。後退できない敵、\n移動中の敵には「鈍足」のみを与える。";
		}
	},
	FIREBULLET {
		@Override
		public String getName() {
			return "ファイアバレット";
		}

		@Override
		public String getInfo() {
			return "使用した瞬間に炎をまとった\n特殊なバレットを発射する。\nこのバレットはステータス影響を受けない。";
		}
	},
	RINGODANGO {
		@Override
		public String getName() {
			return "鈴瑚のお団子";
		}

		@Override
		public String getInfo() {
			return "スタミナを一定量回復する。";
		}
	};

	/**
	 * Abstract, so each item constant must override both methods.
	 */
	public abstract String getName();

	public abstract String getInfo();
}
