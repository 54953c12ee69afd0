/*
 * Keeps a fixed pool of 30 bullets built up front. Each firing claims the first idle bullet in
 * array order, update forwards every frame to all of them with the shared field manager, and
 * detAllBulltes retires every live one.
 */
package isy.hina.factorybr.mld;

import miroTo.BaseScene;
import miroTo.MultiSceneActivity;

import java.util.ArrayList;

import org.andengine.entity.sprite.Sprite;

public class BulletsManager {
	/**
	 * Capacity limit: at most 30 bullets in flight at once.
	 */
	private BulletClass[] bullets = new BulletClass[30];

	private MultiSceneActivity activity;
	private BaseScene scene;
	private FieldManager fieldManager;

	public BulletsManager(MultiSceneActivity act,BaseScene scen,FieldManager fieldman) {
		activity =act;
		scene=scen;
		fieldManager=fieldman;
		for (int i=0;i<bullets.length;i++){
			bullets[i] = new BulletClass(activity,scene);
		}
	}

	public BulletClass[] getBullets() {
		return bullets;
	}
	public void update(ArrayList<HinaBattleClass> thbc,MatchManager mm) {
		for (int i=0;i<bullets.length;i++){
			bullets[i].update(thbc,mm,fieldManager);
		}
	}
	//ヒナが撃つBULLET
	public void setFire(HinaBattleClass owner) {
		// First idle slot wins; when all 30 are live the shot is silently dropped.
		for (int i=0;i<bullets.length;i++) {
			if (!bullets[i].isLife()) {
				bullets[i].setFire(owner,fieldManager);
				break;
			}
		}
	}
	//持ち主のいない弾用
	public void setFire(Sprite sp, boolean isHome, ENUM_BULLETTYPE ebt) {
		for (int i=0;i<bullets.length;i++) {
			if (!bullets[i].isLife()) {
				bullets[i].setFire(sp,isHome,ebt,fieldManager);
				break;
			}
		}
	}

	public void detAllBulltes() {
		for (int i=0;i<bullets.length;i++) {
			if (bullets[i].isLife()) {
				bullets[i].setDelete();
			}
		}
	}
}
