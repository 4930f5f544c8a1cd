/*
 * Shows a web page in a WebView with JavaScript enabled and caching off, loading it by HTTP POST
 * from a URL passed as an intent extra. The page client, chrome client and download listener are
 * each built on this activity, and onLoadError hides the progress bar and shows a message.
 * submitSignedRequest builds an order string, signs it with RSA and starts an AliPayThread whose
 * results go to a PayResultHandler. The back key walks back through the page history before
 * leaving.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bribevex.video.peppa.R;
import com.alrelor.android.tools.pay.OrderInfo;
import com.alrelor.android.tools.pay.RsaSigner;

import java.net.URLEncoder;

public class WebActivity extends MyActivity {

	/**
	 * 在购买界面中打开网页的 嵌入的链接 extra 标记
	 */
	public static final String EXTRA_WEB_URL = "WEB_URL";
	
	// 显示网页的容器
	private WebView webView = null;
	
	ProgressBar progressBar = null;

	
	/**
	 * 界面初始化
	 */
	private void initViews() {
		webView = (WebView) this.findViewById(R.id.webView1);
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar1);

	}

	
	/**
	 * 从Intent中载入新的网页，并且显示网页
	 * @param intent 网页相关的载入参数
	 */
	private void loadUrlFromIntent(Intent intent) {
		if (intent != null) {
			
			Bundle extras = intent.getExtras();
			// A missing or empty URL leaves the current page as it is; otherwise the URL is posted
			// with the body from androidUtil.getPostData().
			if(extras != null && extras.getString(EXTRA_WEB_URL) != null && extras.getString(EXTRA_WEB_URL).length()>0) {
				String urlLink = extras.getString(EXTRA_WEB_URL);
				
				webView.postUrl(urlLink, androidUtil.getPostData());
			}
		}
	}

	

	/**
	 * 直接访问服务器并且支付，这样需要在本地储存密钥，存在安全隐患
	 * @param productName 提交到支付宝  服务器后  显示       的产品的名称
	 * @param productDescript 提交到支付宝  服务器后  显示 的   交易内容
	 * @param orderNo 外部订单ID号
	 * @param orderPrice 支付的价格
	 */
	void submitSignedRequest(String productName, 
			String productDescript, String orderNo, int orderPrice) {
		
		try {
			// 创建调用支付宝处理交易的任务
			PayResultHandler handler = new PayResultHandler(WebActivity.this);
			
			
			// If building or signing throws, the trace is printed and no payment thread is
			// started.
			try {
				//生成订单信息
				String info = OrderInfo.build(
						//商品的标题/交易标题/订单标题/订单关键字
						productName, 
						//商品/交易的描述
						productDescript, 
						//商户网站唯一订单号
						orderNo, 
						//该笔订单的资金总额
						orderPrice); 
	
				//使用私钥签名
				String sign = RsaSigner.sign(info, "YOUR_RSA_PRIVATE_KEY");
				// Only the signature is URL-encoded; the order fields stay as OrderInfo.build
				// returned them.
				sign = URLEncoder.encode(sign, "UTF-8");
				//仅需要对sign做URL编码
				info += "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
				
				String tip = "info:" + info;
				
				// The info string now ends with quoted key="value" pairs, e.g. a signature "abc="
				// is appended as &sign="abc%3D"&sign_type="RSA".
				new AliPayThread(WebActivity.this, handler, info).start();
				
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		
	}
	
	
	/**
	 * 网页加载失败：隐藏进度并提示
	 */
	void onLoadError() {
		progressBar.setVisibility(View.GONE);
		showText("网页加载失败，请检查网络后重试！");
	}

	/**
	 * 当界面创建时调用，初始化界面，并且载入网页
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置显示文件的视图
		super.setContentView(R.layout.activity_buy);
		
		webView = (WebView) this.findViewById(R.id.webView1);
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar1);
		// The cache is bypassed, so each load fetches the page from the network. The clients and
		// the listener are attached before loadUrlFromIntent, so the first load already reports
		// progress and errors.
		WebSettings webSettings =  webView .getSettings();
	    webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webSettings.setBuiltInZoomControls(true);  
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        webView.setBackgroundColor(Color.argb(255, 239, 239, 239));
		//网页交互的 WebViewClient
        webView.setWebViewClient(new PayWebViewClient(WebActivity.this));
        //网页加载的  WebChromeClient
        webView.setWebChromeClient(new ProgressChromeClient(WebActivity.this));
        //网页下载  DownloadListener
        webView.setDownloadListener(new DownloadStartListener(WebActivity.this));
		
	
		//加载网页
		loadUrlFromIntent(getIntent());
		
		
	}
	
	

	/**
	 * 覆盖按键行为，按下回退键时，如果有可以回退的网页，就优先后退网页，
	 * 如果这一步也没有回退的网页了，才返回上一层
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {	//如果是回退键（返回键）
					// When there is no page to go back to, this case falls through to default, so
					// the back key gets the usual handling and finishes the activity; other keys
					// get the default handling too.
					if (webView.canGoBack()) {	//如果可以回退网页
						//后退网页
						webView.goBack();
						result = true;
						break;
					}
				}
			default:
					result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}
	

	/**
	 * 接收新的Intent并载入网页
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent posts its URL into the same WebView, which keeps the existing back history.
		loadUrlFromIntent(intent);
	}

}
