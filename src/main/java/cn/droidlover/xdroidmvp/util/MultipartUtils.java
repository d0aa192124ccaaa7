/*
 * Turns a list of files into multipart form parts, each under the field name file with its file
 * name and an image/jpg media type. It returns the parts rather than the built body.
 */
package cn.droidlover.xdroidmvp.util;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Multipart请求体封装同上传多张图片一张图片一样
 * 将图片在多次遍历，包含在Multipart请求体里
 * 返回所有的Multipart请求体
 */
public class MultipartUtils {

    public static List<MultipartBody.Part> buildMultipartParts(List<File> list) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        //6、设置多类型表单
        builder.setType(MultipartBody.FORM);

        //7、有文件在命名为“file”的文件添加到指定文件的多类型表单,如果没有则添加空字符串(可能无法上传成功)
        if(list.size() == 0){
            // An empty list yields a single plain field named file with an empty value, so the
            // returned list always has at least one part.
            builder.addFormDataPart("file", "");
        } else {

            //8、遍历上传文件列表添加到我们在多类型表单添加文件期望数据数组中
            for(int i=0; i < list.size(); i++){
                File file = list.get(i);
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
                builder.addFormDataPart("file", file.getName(), requestBody);
            }
        }

        return builder.build().parts();
    }
}
