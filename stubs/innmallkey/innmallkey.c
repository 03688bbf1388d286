/*
 * Stand-in for the app's own native key library libinnmallkey.so, which is absent.
 * It hands utility/EncryptUtil a stand-in AES key, the one in innmallkey.key beside this file,
 * which the backend replacement (stubs/server) reads too. The build compiles it with
 * -DINNMALL_KEY="<contents of innmallkey.key>".
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_selvavik_hotel_utility_EncryptUtil_nativegetKey(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, INNMALL_KEY);
}
