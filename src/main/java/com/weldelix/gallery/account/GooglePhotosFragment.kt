/*
 * Shows the signed-in user's Google Photos as a paged list, using a bearer token obtained through
 * SnsLoginManager. onViewCreated binds the views and calls initLoginView. initLoginView reads the
 * token off the main thread, then either loads photos and the account row, or logs out and shows
 * the login button. reloadData and loadMore both go through fetchPhotos, which converts each
 * returned item, appends it to mediaList and stores nextPageToken for the next page. accessToken
 * and nextPageToken are shared by every fetch, so reloadData clears both the list and the page
 * token before fetching.
 */
package com.weldelix.gallery.account

import com.weldelix.gallery.account.DisconnectDialog as AccountInfoDialog
import androidx.recyclerview.widget.RecyclerView
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.taltalia.myeditor.R
import com.weldelix.gallery.BaseCategoryFragment
import com.weldelix.gallery.db.MediaDbFacade
import com.weldelix.gallery.model.GalleryDef
import com.weldelix.gallery.model.MediaModel
import com.weldelix.gallery.util.hide
import com.weldelix.gallery.util.show
import com.weldelix.mediasourcelib.googlephoto.GooglePhotoApi
import com.weldelix.mediasourcelib.login.SnsLoginManager
import com.weldelix.mediasourcelib.model.GooglePhotoItem
import com.weldelix.mediasourcelib.model.GooglePhotoResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class GooglePhotosFragment : BaseCategoryFragment() {
    private val googlePhotoApi: GooglePhotoApi by lazy { GooglePhotoApi.create() }
    private val loginManager: SnsLoginManager by lazy { SnsLoginManager() }
    private var accountInfo: AccountViewModel? = null
    private var accessToken = ""
    /**
     * Empty means the first page on a fresh fetch; after a response, empty means there are no more
     * pages, and loadMore then does nothing.
     */
    private var nextPageToken = ""
    private var sourceName = "Google_photo"
    private lateinit var accountInfoEmail: TextView
    private lateinit var accountInfoHead: ImageView
    private lateinit var accountInfoMore: View
    private lateinit var loginBtnLayout: ViewGroup
    private lateinit var infoLayout: ViewGroup
    private lateinit var recyclerView: RecyclerView

    companion object {
        @JvmStatic
        fun newInstance(isFromCollege: Boolean): GooglePhotosFragment {
            return GooglePhotosFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isFromCollege", isFromCollege)
                }
            }
        }

        /**
         * True only when the parsed path contains "=dv": ".../abc=dv" gives true. A URI with no
         * path gives false.
         */
        fun isDownloadUri(string: String): Boolean {
            val uri = Uri.parse(string)
            return uri.path?.contains("=dv") ?: false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.gallery_google_photos_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loginBtnLayout = view.findViewById(R.id.login_btn_layout)
        infoLayout = view.findViewById(R.id.user_info)
        accountInfoHead = view.findViewById(R.id.user_image)
        accountInfoEmail = view.findViewById(R.id.user_email)
        accountInfoMore = view.findViewById(R.id.user_more)
        recyclerView = view.findViewById(R.id.recyclerview)
        accountInfoMore.setOnClickListener {
            // The dialog's callback signs out, hides the list and the account row, then reruns
            // initLoginView. With no token left, that run shows the login button.
            AccountInfoDialog({
                loginManager.logoutGoogle(context)
                hide(recyclerView)
                hide(infoLayout)
                initLoginView()
            }, accountInfo!!).show(childFragmentManager, "")
        }
        initLoginView()
    }

    override fun reloadData() {
        // Show loading state
        showLoading()
        
        // Clearing the list and the page token makes fetchPhotos start again from the first page
        // instead of appending to old results.
        mediaList.clear()
        nextPageToken = ""
        fetchPhotos {
            // A failed fetch also reaches this callback, so a failure on an empty list shows the
            // empty state.
            if (mediaList.size > 0) {
                categoryAdapter?.notifyDataSetChanged()
                show(recyclerView)
                showContentState()
            } else {
                showEmptyState()
            }
        }
    }

    override fun loadMore() {
        if (nextPageToken.isBlank()) {
            return
        }
        // Index of the last item before the fetch, or -1 when the list is empty.
        val oldEnd = mediaList.size - 1
        fetchPhotos {
            val newEnd = mediaList.size - 1
            // For example, with 20 items oldEnd is 19; if 10 arrive, newEnd is 29 and rows 20 to
            // 29 are inserted. When oldEnd is -1 it is not a valid index, so the code falls back
            // to a full refresh.
            if (newEnd > oldEnd && oldEnd in mediaList.indices && newEnd in mediaList.indices) {
                categoryAdapter?.notifyItemRangeInserted(oldEnd + 1, newEnd - oldEnd)
                return@fetchPhotos
            }
            categoryAdapter?.notifyDataSetChanged()
        }
    }

    override fun getSourceName(): String {
        return sourceName
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 25 is the same request code passed to login in loginButtonClick, so the manager can
        // match this result to that sign-in.
        loginManager.onActivityResult(25, requestCode, resultCode, data)
    }

    private fun initLoginView() {
        // The token is read on a background coroutine, and every view change is posted back
        // through MainScope.
        GlobalScope.launch {
            accessToken = loginManager.getToken(this@GooglePhotosFragment.context)
            if (accessToken.isNotBlank()) {
                MainScope().launch {
                    reloadData()
                    updateAccountInfo()
                }
            } else {
                MainScope().launch {
                    loginManager.logoutGoogle(context)
                    updateViewVisibility(true)
                }
            }
        }

        // The listener is assigned again on every run, including after a disconnect, so the button
        // keeps working.
        loginBtnLayout.setOnClickListener(::loginButtonClick)
    }

    private fun loginButtonClick(view: View) {
        // Only success changes the screen. Failure and cancel leave the login button visible.
        loginManager.login(activity, 25, object : SnsLoginManager.LoginListener {
            override fun OnFbInsLoginSucc(requestCode: Int, params: Bundle) {
                // The token must be stored before reloadData runs, because fetchPhotos builds its
                // Authorization header from accessToken.
                GlobalScope.launch {
                    accessToken = loginManager.getToken(this@GooglePhotosFragment.context)
                    MainScope().launch {
                        updateAccountInfo()
                        reloadData()
                        updateViewVisibility(false)
                    }
                }
            }

            override fun onFail(requestCode: Int, errCode: Int, desc: String?) {
            }

            override fun onCancel(requestCode: Int) {
            }
        })
    }

    private fun updateAccountInfo() {
        // This path only hides the row. accountInfo keeps whatever value it had before.
        if (!loginManager.isGoogleSignedIn(context)) {
            hide(infoLayout)
            return
        }
        accountInfo = AccountViewModel(
            loginManager.getGooglePhotoUrl(context),
            loginManager.getGoogleEmail(context),
            loginManager.getGoogleDisplayName(context)
        )
        show(infoLayout)
        accountInfoEmail.text = accountInfo?.email
        // The default profile drawable is shown while the avatar loads and also if it fails; the
        // image is cropped to a circle.
        Glide.with(accountInfoHead).load(accountInfo?.getAvatarUri())
            .apply(RequestOptions.circleCropTransform()
                .placeholder(R.drawable.gallery_google_account_profile_default)
                .error(R.drawable.gallery_google_account_profile_default))
            .into(accountInfoHead)
    }

    /**
     * The false branch only hides the login button. The list itself becomes visible from
     * reloadData once items arrive.
     */
    private fun updateViewVisibility(isLogout: Boolean) {
        if (isLogout) {
            show(loginBtnLayout)
            hide(recyclerView)
            hide(emptyView)
        } else {
            hide(loginBtnLayout)
        }
    }

    private fun toMediaModel(dto: GooglePhotoItem): MediaModel {
        val mediaType = GalleryDef.getSourceType(dto.filename)
        // source type 0 is video
        val mediaUrl = if (mediaType != 0) dto.imageUrl else dto.videoUrl
        var dbMedia = if (mediaType == 0) {
            MediaDbFacade.getVideoByMediaKey(dto.id)
        } else {
            MediaDbFacade.getImageByMediaKey(dto.id)
        }
        // A stored record is reused only when it has a file path. Otherwise a new model is built
        // that points at the remote URL and is flagged needDownload.
        if (dbMedia == null || TextUtils.isEmpty(dbMedia.filePath)) {
            dbMedia = MediaModel().apply {
                mediaKey = dto.id
                id = dto.id
                netCoverUrl = dto.baseUrl
                filePath = mediaUrl
                needDownload = true
                sourceType = mediaType
                name = dto.filename
            }
        }
        return dbMedia
    }

    private fun fetchPhotos(onDone: () -> Unit) {
        // The token is sent as "Bearer <token>", together with the current page token, which is
        // empty for the first page.
        googlePhotoApi.getPhotos("Bearer $accessToken", nextPageToken)
            .enqueue(object : Callback<GooglePhotoResponse> {
                override fun onFailure(call: Call<GooglePhotoResponse>, t: Throwable) {
                    // A failure ends load-more as unsuccessful with no further data, and onDone
                    // still runs so callers can update the view.
                    finishLoadMore(false, false)
                    onDone()
                }

                override fun onResponse(
                    call: Call<GooglePhotoResponse>,
                    response: Response<GooglePhotoResponse>
                ) {
                    val body = response.body()
                    if (body != null) {
                        // A missing page token becomes empty, which ends paging. A missing item
                        // list adds nothing but still counts as success.
                        nextPageToken = body.nextPageToken ?: ""
                        mediaList.addAll(body.mediaItems?.map { toMediaModel(it) } ?: arrayListOf())
                        finishLoadMore(true, nextPageToken.isNotBlank())
                        onDone()
                    } else {
                        // A response with no body, such as an HTTP error, is handled the same way
                        // as a network failure.
                        onFailure(call, Exception())
                    }
                }
            })
    }
}
