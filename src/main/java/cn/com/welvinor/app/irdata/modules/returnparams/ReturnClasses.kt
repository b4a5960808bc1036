/*
 * Models a category tree node that Gson fills from JSON and that Android can pass through a
 * Parcel, with children of the same type nested to any depth. writeToParcel writes the name, ID
 * and child list in that order, and the Parcel constructor reads them back in the same order, so
 * any change must keep both in step.
 */
package cn.com.welvinor.app.irdata.modules.returnparams

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * 分类返回实体
 *
 * -ClassName 分类名称
 * -ID 分类ID
 * -Children 子分类集合
 * (Kotlin callers read className/children; the JSON keys stay ClassName/Children.)
 */
data class ReturnClasses (@SerializedName("ClassName") val className:String,val ID:String, @SerializedName("Children") var children:ArrayList<ReturnClasses>?):Parcelable {

    // 从Parcel读取时子分类集合始终不为null
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            ArrayList<ReturnClasses>().apply { source.readList(this, ReturnClasses::class.java.classLoader) }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(className)
        dest.writeString(ID)
        // Each child is written through its own writeToParcel, so the whole subtree is saved; a
        // null list is read back by the Parcel constructor as an empty list.
        dest.writeList(children)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReturnClasses> = object : Parcelable.Creator<ReturnClasses> {
            // Parcel-based construction goes through the secondary constructor, so child nodes are
            // rebuilt with this same CREATOR.
            override fun createFromParcel(source: Parcel): ReturnClasses = ReturnClasses(source)
            override fun newArray(size: Int): Array<ReturnClasses?> = arrayOfNulls(size)
        }
    }
}
