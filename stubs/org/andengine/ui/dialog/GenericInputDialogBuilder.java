// Stand-in for the AndEngine GLES2 class org.andengine.ui.dialog.GenericInputDialogBuilder, written from the game's calls.
package org.andengine.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import org.andengine.util.call.Callback;

/** Builds an AlertDialog with an EditText: OK hands the result to the callback (one that cannot be made: error Toast), Cancel cancels. */
public abstract class GenericInputDialogBuilder<T> {
	private final Context mContext;
	private final int mTitleResID, mMessageResID, mErrorResID, mIconResID;
	private final Callback<T> mSuccessCallback;
	private final DialogInterface.OnCancelListener mOnCancelListener;

	public GenericInputDialogBuilder(final Context pContext, final int pTitleResID, final int pMessageResID, final int pErrorResID, final int pIconResID, final Callback<T> pSuccessCallback, final DialogInterface.OnCancelListener pOnCancelListener) {
		this.mContext = pContext;
		this.mTitleResID = pTitleResID;
		this.mMessageResID = pMessageResID;
		this.mErrorResID = pErrorResID;
		this.mIconResID = pIconResID;
		this.mSuccessCallback = pSuccessCallback;
		this.mOnCancelListener = pOnCancelListener;
	}

	protected abstract T generateResult(String pInput);

	public Dialog create() {
		final EditText editText = new EditText(this.mContext);
		return new AlertDialog.Builder(this.mContext)
			.setTitle(this.mTitleResID)
			.setMessage(this.mMessageResID)
			.setIcon(this.mIconResID)
			.setView(editText)
			.setOnCancelListener(this.mOnCancelListener)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface pDialog, final int pWhich) {
					final T result;
					try {
						result = GenericInputDialogBuilder.this.generateResult(editText.getText().toString());
					} catch (final IllegalArgumentException e) {
						Toast.makeText(GenericInputDialogBuilder.this.mContext, GenericInputDialogBuilder.this.mErrorResID, Toast.LENGTH_SHORT).show();
						return;
					}
					GenericInputDialogBuilder.this.mSuccessCallback.onCallback(result);
					pDialog.dismiss();
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface pDialog, final int pWhich) {
					pDialog.cancel();
				}
			})
			.create();
	}
}
