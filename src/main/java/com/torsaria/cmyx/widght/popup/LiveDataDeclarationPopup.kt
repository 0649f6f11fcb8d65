/*
 * A centered popup that shows a page in an embedded WebView above a configurable background and
 * top image. The constructor stores its arguments, falls back to a fixed endpoint when no url is
 * given, and then builds the WebView from the resolved url. The close icon dismisses it.
 */
package com.torsaria.cmyx.widght.popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.StringUtils
import com.torsaria.cmyx.R
import com.torsaria.cmyx.widght.IView.LollipopFixedWebView
import razerdp.basepopup.BasePopupWindow

class LiveDataDeclarationPopup : BasePopupWindow {

    val bg: Int
    val topSrc: Int
    var url = "";

    /**
     * The bg and topSrc defaults give the standard look. Passing an empty url, which is also the
     * default, selects the built-in address.
     */
    constructor(context: Context?, bg:Int = R.mipmap.live_data_declaration, topSrc:Int = R.drawable.transparent, url:String = "") : super(context) {
        this.bg = bg
        this.topSrc = topSrc
        this.url = url
        // This must stay before setWebView, because setWebView loads whatever this.url holds at
        // that point.
        if (StringUtils.isEmpty(url)) this.url = "https://api.server.example/v3/various/datainstructions"
        val bgLayout = findViewById<RelativeLayout>(R.id.bgLayout)
        val topImage = findViewById<ImageView>(R.id.topImage)
        topImage.setImageResource(topSrc)
        bgLayout.background = ResourceUtils.getDrawable(bg)
        // Runs after url is resolved. Moving it earlier would load the empty string.
        setWebView()
        val close = findViewById<ImageView>(R.id.close)
        close.setOnClickListener {
            dismiss()
        }
        popupGravity = Gravity.CENTER
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.live_data_declaration_popup)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setWebView() {
        val webView = findViewById<LollipopFixedWebView>(R.id.webView)
        val settings: WebSettings = webView.getSettings()
        settings.javaScriptEnabled = true //支持javascript
        // Pinch zoom stays on, while the on-screen zoom buttons are hidden by displayZoomControls
        // = false.
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        webView.webViewClient = object : WebViewClient() {
            // Keeps every link inside this WebView instead of handing it to an external browser. A
            // null url loads the empty string.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                view.loadUrl(url ?: "")
                return true
            }
        }
        webView.loadUrl(url)
    }

}
