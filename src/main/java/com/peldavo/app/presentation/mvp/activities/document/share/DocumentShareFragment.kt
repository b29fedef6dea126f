/*
 * Shows a document's images as a two-column grid of checkable cards and hands the ones the user
 * picks, or a certificate PDF, to the system share chooser. The presenter is built from the
 * document id in the fragment arguments and drives the screen through the view callbacks: it sets
 * the title count, supplies the image list, switches the share button on or off and finally calls
 * shareImages or sharePdf. Row taps and checkbox changes report the row position and checked state
 * to presenter.setSelected, and the share button calls presenter.share. View callbacks use safe
 * calls on the binding, so they do nothing when no view exists.
 */
package com.peldavo.app.presentation.mvp.activities.document.share

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.renderscript.RenderScript
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.support.AppLogger
import app.core.support.ScreenUtils
import app.di.BaseMvpFragment
import app.ui.binding.DocumentShareBinding
import app.ui.util.DocumentImageLoader
import share.DocumentImage
import share.DocumentImagesShareView
import share.DocumentShareRouterView as DocumentShareRouter
import com.calrilin.R
import com.squareup.picasso.Picasso
import com.peldavo.app.domain.entities.DocumentGroup
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.app.ui.main.contacts.AdapterDocumentWrapper
import com.peldavo.core.analytics.Screen
import com.peldavo.core.common.model.WalletGroupType
import java.io.File
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class DocumentShareFragment : BaseMvpFragment<DocumentImagesShareView, DocumentShareRouter>(), DocumentImagesShareView {

  /**
   * Set in onCreateView and cleared in onDestroyView, so the fragment drops its view hierarchy
   * once that view is destroyed.
   */
  private var binding: DocumentShareBinding? = null

  /**
   * Assigned by the generated presenters binder, which builds the instance through
   * createPresenter.
   */
  @InjectPresenter
  lateinit var presenter: DocumentShareFragmentPresenter

  /**
   * Injected in onCreate and passed to DocumentImageLoader for each card.
   */
  @Inject
  lateinit var renderScript: RenderScript

  @Inject
  lateinit var publicPicasso: Picasso

  override fun getScreen(): Screen = Screen.ShareImagesSelector

  override fun createAppPresenter(): BaseAppRoutablePresenter<DocumentImagesShareView, DocumentShareRouter> {
    return presenter
  }

  @ProvidePresenter
  fun createPresenter(): DocumentShareFragmentPresenter {
    val documentId = requireArguments().getLong(ARG_DOCUMENT_ID)
    return DocumentShareFragmentPresenter(documentId)
  }

  /**
   * The presenter passes 0 on first attach, then the number of loaded images, then the current
   * selection count.
   */
  override fun setTitleCount(count: Int) {
    setTitle(getString(R.string.doc_share_title, count))
  }

  /**
   * Unlike shareImages, this closes the activity in the finally block, so it closes whether the
   * chooser opened or failed.
   */
  override fun sharePdf(uri: Uri) {
    val shareIntent = Intent(Intent.ACTION_SEND).apply {
      type = "application/pdf"
      flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
      flags = Intent.FLAG_ACTIVITY_NEW_TASK
      putExtra(Intent.EXTRA_STREAM, uri)
    }

    try {
      startActivity(Intent.createChooser(shareIntent, getString(R.string.document_share_dialog_title)))
    } catch (e: ActivityNotFoundException) {
      // A missing share target is only logged, not rethrown.
      AppLogger.logException(e)
    } finally {
      // The screen only exists to hand the PDF over, so it closes either way
      requireActivity().finish()
    }
  }

  override fun shareImages(imagesUri: List<Uri>) {
    // ACTION_SEND_MULTIPLE takes an ArrayList of URIs under EXTRA_STREAM, so the list is copied
    // into one. The screen stays open; the presenter closes it through the router when the view
    // attaches again.
    val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
      flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
      type = "image/*"
      val uris = arrayListOf<Uri>()
      uris.addAll(imagesUri)
      putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
    }
    try {
      startActivity(Intent.createChooser(shareIntent, getString(R.string.document_share_dialog_title)))
    } catch (e: ActivityNotFoundException) {
      AppLogger.logException(e)
    }
  }

  override fun showDocumentsImages(imagesUri: List<DocumentImage>, documentGroup: DocumentGroup) {
    // A new adapter replaces the old one on each call, and the grid is rebuilt from the given
    // list.
    binding?.recyclerView?.adapter = ImagesAdapter(imagesUri, documentGroup)
  }

  override fun enableShareButton(enabled: Boolean) {
    binding?.shareButton?.isEnabled = enabled
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Runs before any view exists, so renderScript and publicPicasso are ready when the adapter
    // binds rows.
    getAppComponent().injectDocumentShareFragment(this)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return DocumentShareBinding.inflate(inflater, container, false)
        .also { binding = it }
        .root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onResume() {
    super.onResume()
    presenter.clearShareFlag()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Two columns, scrolling vertically.
    binding?.recyclerView?.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
    setButtonEnabled(true)
    selectTab(R.drawable.folio_bui_ic_arrow_back_white)
    binding?.shareButton?.setOnClickListener { presenter.share() }
  }

  inner class ImagesAdapter constructor(
      private val imagesUri: List<DocumentImage>,
      private val documentGroup: DocumentGroup
  ) : RecyclerView.Adapter<ImagesAdapter.ImageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_document_share_image, parent, false)
      return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
      // position indexes the list handed to showDocumentsImages, which is the presenter's image
      // list, so positions match the presenter's indices.
      val documentImage = imagesUri[position]
      val document = documentImage.document
      val uri = documentImage.uri

      // Rows show their image's selection on every bind, including recycled holders.
      holder.checkBox.isChecked = documentImage.selected

      // Card size: screen width minus side margins, height from the card aspect ratio
      val cardAspectRatio = requireContext().resources?.getFraction(R.fraction.document_card_aspect_ratio, 1, 1)
      val margin = resources.getDimensionPixelOffset(R.dimen.document_card_side_margin)
      val width: Int = ScreenUtils.getScreenSize(context).x - margin * 2
      // Int divided by Float gives a Float; toInt truncates it.
      val height: Int = (width / cardAspectRatio!!).toInt()

      // The group type is computed from the image's document and the screen's group and passed to
      // the loader with the size and rotation.
      val walletGroupType = WalletGroupType.from(AdapterDocumentWrapper(document, documentGroup))
      DocumentImageLoader.load(
          requireContext(),
          renderScript,
          publicPicasso,
          uri,
          width,
          height,
          documentImage.rotation,
          walletGroupType
      )
          .into(holder.image)

      // Toggling the checkbox in code also fires the checked-change listener below.
      // adapterPosition is the holder's current position, not the position captured at bind time.
      holder.itemView.setOnClickListener {
        holder.checkBox.toggle()
        presenter.setSelected(holder.adapterPosition, holder.checkBox.isChecked)
      }

      // Reports taps made directly on the checkbox.
      holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
        presenter.setSelected(holder.adapterPosition, isChecked)
      }
    }

    override fun getItemCount() = imagesUri.size

    /**
     * Looks up the checkbox and image once per holder, so binds do not search the view tree again.
     */
    inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
      val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
      val image: ImageView = itemView.findViewById(R.id.image)
    }
  }

  companion object {
    private const val ARG_DOCUMENT_ID = "arg.document.id"
    /**
     * Filled by newInstance; the code shown never reads it back.
     */
    private const val ARG_DOCUMENT_PDF = "arg.document.pdf"

    /**
     * pdf defaults to null, and putSerializable stores that null under ARG_DOCUMENT_PDF.
     */
    fun newInstance(documentId: Long, pdf: File? = null): DocumentShareFragment {
      val fragment = DocumentShareFragment()
      val args = Bundle()
      args.putLong(ARG_DOCUMENT_ID, documentId)
      args.putSerializable(ARG_DOCUMENT_PDF, pdf)
      fragment.arguments = args
      return fragment
    }
  }
}
