// Stand-in for the PDF viewer view that layout activity_pdf holds (named by the API shape PDFActivity calls:
// pdf_view.fromBytes(bytes).load()). No PDF renderer is rebuilt here: the view keeps the document's bytes, counts
// its pages by scanning for "/Type /Page" objects, and draws that count so the screen shows something.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    // a page object; "/Type /Pages" (the page tree) does not count
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private byte[] document;
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Starts showing a document held in memory; nothing changes until load(). */
    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(bytes);
    }

    /** The number of pages of the loaded document, 0 before one is loaded. */
    public int getPageCount() {
        return pageCount;
    }

    /**
     * Counts page objects in the raw text instead of parsing the PDF as the library does, so pages
     * inside compressed object streams count as 0.
     */
    private void show(byte[] bytes) {
        document = bytes;
        int pages = 0;
        if (bytes != null) {
            Matcher m = PAGE.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
            while (m.find()) pages++;
        }
        pageCount = pages;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (document == null) return;
        canvas.drawText("PDF: " + pageCount + " 页", getWidth() / 2f, getHeight() / 2f, textPaint);
    }

    /** What fromBytes(...) hands back; load() shows the document. */
    public class Configurator {
        private final byte[] bytes;

        private Configurator(byte[] bytes) {
            this.bytes = bytes;
        }

        public void load() {
            show(bytes);
        }
    }
}
