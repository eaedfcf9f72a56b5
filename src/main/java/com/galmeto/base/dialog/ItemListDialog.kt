/*
 * A bottom sheet listing the strings given to newInstance; a tap hands the chosen string to the
 * listener's onDialogPositiveClick and closes it. The list travels in the arguments, so the dialog
 * has to be made through newInstance.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.example.qiyu.comp_cardswipe.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * Picks one of the given texts: the tapped text goes to onDialogPositiveClick, then it closes.
 */
class ItemListDialog : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_item_list

    override fun init() {
        // Both !! throw if there are no arguments or no list under the key, as with a dialog built
        // by the bare constructor.
        val items = arguments!!.getStringArrayList(KEY_ITEMS)!!
        val listView = requireView().findViewById<ListView>(R.id.lv_items)
        listView.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, items)
        listView.setOnItemClickListener { _, _, position, _ ->
            mDefaultListener?.onDialogPositiveClick(this, items[position])
            dismiss()
        }
    }

    companion object {
        private const val KEY_ITEMS = "items"

        /**
         * The list goes into a Bundle, so it is kept when the fragment is recreated.
         */
        fun newInstance(items: ArrayList<String>): ItemListDialog {
            val dialog = ItemListDialog()
            dialog.arguments = Bundle().apply { putStringArrayList(KEY_ITEMS, items) }
            return dialog
        }
    }
}
