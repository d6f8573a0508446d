package cn.lannoro.lib_public.adapter.holder

import android.view.View
import lib.core.common.ui.adapter.BaseViewHolder

/** A row of the discover page's lists. */
open class ItemHolder(view: View) : BaseViewHolder(view)
