// Stand-in for the view properties that the Kotlin Android Extensions compiler plugin generates for layout
// activity_pdf (kotlinx.android.synthetic.main.activity_pdf.*); the plugin cannot run here. Only the properties
// PDFActivity uses.
package kotlinx.android.synthetic.main.activity_pdf

import android.app.Activity
import cn.com.welvinor.app.irdata.R
import com.github.barteksc.pdfviewer.PDFView

val Activity.pdf_view: PDFView get() = findViewById(R.id.pdf_view)
