/*
 * Lists the adjustable skin and face-shape effects that IBeautyModule.setValue takes, each paired
 * with a fixed snake_case string.
 */
package com.galravan.beauty.module.beauty

/**
 * Every constant's type string equals its name in lowercase, for example SKIN_SMOOTH carries
 * skin_smooth; a new constant should keep this pattern to stay consistent with the existing
 * twenty.
 */
enum class SimpleBeautyType(val type: String) {

    /**
     * 美白
     */
    SKIN_WHITENING("skin_whitening"),

    /**
     * 磨皮
     */
    SKIN_SMOOTH("skin_smooth"),

    /**
     * 大眼
     */
    BIG_EYE("big_eye"),

    /**
     * 瘦脸
     */
    THIN_FACE("thin_face"),

    /**
     * 红润
     */
    RUDDY("ruddy"),

    /**
     * 下颚线
     */
    JAW_SHAPE("jaw_shape"),

    /**
     * 脸整体变宽
     */
    FACE_WIDTH("face_width"),

    /**
     * 下巴长度
     */
    CHIN_LENGTH("chin_length"),

    /**
     * 额头
     */
    FOREHEAD("forehead"),

    /**
     * 短脸
     */
    SHORTEN_FACE("shorten_face"),

    /**
     * 眼睛角度
     */
    EYE_TILT("eye_tilt"),

    /**
     * 眼距
     */
    EYE_DISTANCE("eye_distance"),

    /**
     * 鼻子整体的抬增
     */
    NOSE_LIFT("nose_lift"),

    /**
     * 鼻子整体大小
     */
    NOSE_SIZE("nose_size"),

    /**
     * 鼻子宽度
     */
    NOSE_WIDTH("nose_width"),

    /**
     * 鼻子山根
     */
    NOSE_RIDGE_WIDTH("nose_ridge_width"),

    /**
     * 鼻头大小
     */
    NOSE_TIP_SIZE("nose_tip_size"),

    /**
     * 嘴唇的厚度
     */
    LIP_THICKNESS("lip_thickness"),

    /**
     * 嘴巴大小
     */
    MOUTH_SIZE("mouth_size"),

    /**
     * 眼睛整体上下的位置
     */
    EYE_HEIGHT("eye_height");
}
