// Stand-in for AndroidPdfViewer's PDFView: fetches the document from its URL and shows its page count; renders no pages.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    // 页对象 "/Type /Page", 不含页树 "/Pages"
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String status = "";
    private int pageCount;
    private int loads; // 只认最后一次加载的结果

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
    }

    public Configurator fromUrl(String url) {
        return new Configurator(url);
    }

    /** 0 until a document has arrived (and after a failed load). */
    public int getPageCount() {
        return pageCount;
    }

    private void show(String text) {
        status = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(status, getWidth() / 2f, getHeight() / 2f, paint);
    }

    private void load(final String url) {
        final int load = ++loads;
        pageCount = 0;
        show("加载中…");
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(30000);
                    if (conn.getResponseCode() / 100 == 2) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                        }
                        in.close();
                        bytes = out.toByteArray();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final byte[] result = bytes;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (load == loads) {
                            loaded(result);
                        }
                    }
                });
            }
        }).start();
    }

    private void loaded(byte[] bytes) {
        if (bytes == null) {
            show("加载失败");
            return;
        }
        // The page count comes from counting page-object markers in the raw bytes, read as Latin-1
        // so that each byte maps to one char. A PDF that keeps its page objects in compressed
        // object streams therefore counts 0 here, whereas the library reports the real count from
        // its renderer.
        Matcher m = PAGE.matcher(new String(bytes, Charset.forName("ISO-8859-1")));
        int count = 0;
        while (m.find()) {
            count++;
        }
        pageCount = count;
        show("PDF · " + count + " 页");
    }

    /** The chained options of a load; the paging and drawing ones do nothing here. */
    public class Configurator {
        private final String url;

        private Configurator(String url) {
            this.url = url;
        }

        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator defaultPage(int page) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            return this;
        }

        public void loadFromUrl() {
            load(url);
        }
    }
}
