package com.telratra.intface;

import com.telratra.ui.BbsViewThreadActivity;
import com.telratra.widget.BbsThreadWebView;

public class ViewThreadJavaScriptInterFace extends BaseJavascriptInterFace {

	private BbsViewThreadActivity activity = null;
	
	public ViewThreadJavaScriptInterFace(BbsViewThreadActivity cachen, BbsThreadWebView parent) {
		super(cachen,parent);
		if( context instanceof BbsViewThreadActivity){
			activity = (BbsViewThreadActivity) context;
		}
	}

	public void NextPage() {
		activity.loadNextPage();
	}

	public void addSubject(String subject) {
		subject = subject != null ? subject : "";
		// escape for the single-quoted JavaScript string literal
		subject = subject.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
		String url = "javascript:document.getElementById('subjectbox').innerHTML='"+subject+"';";
		webView.loadUrl(url);
	}

}
