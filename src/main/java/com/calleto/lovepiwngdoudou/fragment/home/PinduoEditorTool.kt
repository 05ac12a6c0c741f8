package com.calleto.lovepiwngdoudou.fragment.home

/**
 * Tools the editor switches between; each constant's label sits beside it.
 */
enum class PinduoEditorTool {
    BRUSH,// 画笔
    ERASER,// 橡皮擦
    EYEDROPPER,// 取色板
    BUCKET,// 桶
}
