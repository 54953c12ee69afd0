// Stand-in for the AndEngine GLES2 class org.andengine.ui.dialog.StringInputDialogBuilder, written from the game's calls.
package org.andengine.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import org.andengine.util.call.Callback;

public class StringInputDialogBuilder extends GenericInputDialogBuilder<String> {
	public StringInputDialogBuilder(final Context pContext, final int pTitleResID, final int pMessageResID, final int pErrorResID, final int pIconResID, final Callback<String> pSuccessCallback, final DialogInterface.OnCancelListener pOnCancelListener) {
		super(pContext, pTitleResID, pMessageResID, pErrorResID, pIconResID, pSuccessCallback, pOnCancelListener);
	}

	@Override
	protected String generateResult(final String pInput) {
		return pInput;
	}
}
