/*
 * Shows speech-recognition results as text. onCreate prepares the recognizer and attaches a dialog
 * listener, while setListener hides the text view and cancel button and shows a progress dialog.
 * Each onResult parses the recognizer's JSON result, appends it to the text view, reveals both
 * views and closes the progress dialog. onError dismisses the recognizer dialog, shows a message
 * chosen by error code and also closes the progress dialog. The server callbacks do nothing here.
 */
package org.lanvavo.dingwork.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import org.lanvavo.dingnews.R;
import org.lanvavo.dingwork.BaseActivity;
import org.lanvavo.dingwork.BaseResult;
import org.lanvavo.dingwork.speechutil.JsonParser;

import xtom.frame.c.b;
import xtom.frame.d.p;

public class AudioToWordsActivity extends BaseActivity {

	private TextView mTextView;
	private Button cancelBtn;

	private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener(){

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Each result is appended rather than replacing the text, so results delivered across
			// several calls build up into one string.
			String text = JsonParser.parseIatResult(results.getResultString());
			mTextView.append(text);
			mTextView.setVisibility(View.VISIBLE);
			cancelBtn.setVisibility(View.VISIBLE);
			cancelProgressDialog();
		}

		/**
		 * 识别回调错误.
		 */
		@Override
		public void onError(SpeechError error) {
			iatDialog.dismiss();
			// Code 20006 shows the recording-permission hint and 20001 the no-network hint; any
			// other code shows the SDK's own plain description of the error.
			if(error.getErrorCode() == 20006){
				p.a(mappContext, "您现在禁止了盯盯应用的录音权限，请在安全设置中开启!");
			}else if(error.getErrorCode() == 20001){
				p.a(mappContext, "无网络连接，请检查网络设置");
			}else{
				p.a(mappContext, error.getPlainDescription(true));
			}
			cancelProgressDialog();
		}

	};

	@Override
	protected boolean onKeyBack() {
		return false;
	}

	@Override
	protected boolean onKeyMenu() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_audio_to_words);
		super.onCreate(savedInstanceState);
		initRecognizer();
		iatDialog.setListener(recognizerDialogListener);
	}

	@Override
	protected void findView() {
		mTextView = (TextView) findViewById(R.id.textView);
		cancelBtn = (Button) findViewById(R.id.cancel);
	}
	
	@Override
	protected void getExras() {

	}

	@Override
	public void callBackForServerSucess(b data, BaseResult baseResult) {
		
		
	}
	
	@Override
	public void callBackForServerFailed(b data, BaseResult baseResult) {
		
		
	}

	@Override
	protected void setListener() {
		mTextView.setVisibility(View.INVISIBLE);
		cancelBtn.setVisibility(View.INVISIBLE);
		showProgressDialog("转化中请稍后...");
	}

	@Override
	protected void callBeforeDataBack(b data) {
		
		
	}

	@Override
	protected void callAfterDataBack(b data) {
		
		
	}

}
