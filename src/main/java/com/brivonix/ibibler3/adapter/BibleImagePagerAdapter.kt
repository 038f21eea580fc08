/*
 * Supplies ViewPager pages that each show one BibleImage with its caption, an optional close
 * button and a progress bar while the image loads. instantiateItem inflates a page and starts the
 * image load through the ImageLoader singleton only when the stored write-external flag allows it.
 * It then adds the page to the container and returns that same view as the page key. destroyItem
 * and isViewFromObject rely on that key being the view itself.
 */
package com.brivonix.ibibler3.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.brivonix.ibibler3.Prefs
import com.brivonix.ibibler3.R
import com.brivonix.ibibler3.db.descriptors.BibleImage
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener

class BibleImagePagerAdapter(
    var ctx: Context?,
    var items: ArrayList<BibleImage>,
    var onClose: View.OnClickListener,
    var showCloseButton: Boolean = true
) : PagerAdapter() {

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(ctx)
        val layout = inflater.inflate(R.layout.image_slide_layout, collection, false) as ViewGroup
        val lblPageTitle = layout.findViewById<TextView>(R.id.lblPageTitle)
        val imgSlide = layout.findViewById<ImageView>(R.id.imgSlide)
        val btnClose = layout.findViewById<Button>(R.id.btnClose)
        // The same onClose listener is set on every page's button.
        if (showCloseButton) {
            btnClose.setOnClickListener(onClose)
            btnClose.visibility = View.VISIBLE
        } else {
            btnClose.visibility = View.GONE
        }
        val pbImage = layout.findViewById<ProgressBar>(R.id.pbImage)
        // With a null ctx, prefs is null and the !! below throws inside the try, so the page shows
        // the not-found message instead of an image or caption.
        val prefs = ctx?.getSharedPreferences(Prefs.PREF_ROOT, Context.MODE_PRIVATE)
        try {
            // Defaults to true, so images load when the flag was never stored.
            val canWriteExternal = prefs!!.getBoolean(Prefs.PERMISSION_CAN_WRITE_EXTERNAL, true)
            if (canWriteExternal) {
                val options = DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build()
                val imageLoader = ImageLoader.getInstance()
                imageLoader.init(ImageLoaderConfiguration.createDefault(ctx))

                // The progress bar shows on start and hides on every end state: failure,
                // completion or cancellation.
                imageLoader.displayImage(items[position].path, imgSlide, options, object: ImageLoadingListener {
                    override fun onLoadingStarted(imageUri: String, view: View) {
                        pbImage.visibility = View.VISIBLE
                    }

                    override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {
                        pbImage.visibility = View.GONE
                    }

                    override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
                        pbImage.visibility = View.GONE
                    }

                    override fun onLoadingCancelled(imageUri: String, view: View) {
                        pbImage.visibility = View.GONE
                    }

                }, object : ImageLoadingProgressListener {
                    override fun onProgressUpdate(imageUri: String?, view: View?, current: Int, total: Int) {

                    }
                })
            }
            // A null caption gives an empty title and an empty content description.
            if (items[position].caption != null) {
                lblPageTitle.text = items[position].caption
                imgSlide.contentDescription = items[position].caption
            } else {
                lblPageTitle.text = ""
                imgSlide.contentDescription = ""
            }
        } catch (e: Exception) {
            // Any exception thrown above, such as from a null prefs, lands here, and only the
            // title is set.
            lblPageTitle.text = ctx?.getString(R.string.msg_image_not_found)
        }

        // The page is added to the container here, as PagerAdapter expects of instantiateItem.
        collection.addView(layout)
        return layout
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * Null when the image has no caption.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return items[position].caption
    }
}
