/*
 * Stand-in for the game's Cocos2d-x native library (libgame.so): the callbacks of
 * com.calvonia.adplugin.AdPlugIn. Each prints the event it got through System.out and records
 * it, with the ad tag of the reward events, as the system property "adplugin.<event>", where Java
 * reads it back.
 */
#include <jni.h>
#include <stdio.h>

static void record(JNIEnv *env, const char *event, jstring adtag)
{
	char name[64], line[256];
	const char *tag = adtag ? (*env)->GetStringUTFChars(env, adtag, NULL) : "";
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID set = (*env)->GetStaticMethodID(env, system, "setProperty",
		"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	jobject out = (*env)->GetStaticObjectField(env, system,
		(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");

	snprintf(name, sizeof name, "adplugin.%s", event);
	snprintf(line, sizeof line, "native side got %s %s", event, tag);
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
	(*env)->CallStaticObjectMethod(env, system, set, (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, tag));
	if (adtag)
		(*env)->ReleaseStringUTFChars(env, adtag, tag);
}

#define EVENT(name) JNIEXPORT void JNICALL Java_com_calvonia_adplugin_AdPlugIn_##name(JNIEnv *env, jclass cls) \
	{ record(env, #name, NULL); }
#define REWARD_EVENT(name) JNIEXPORT void JNICALL Java_com_calvonia_adplugin_AdPlugIn_##name(JNIEnv *env, jclass cls, jstring adtag) \
	{ record(env, #name, adtag); }

EVENT(nativeStartAudio)
EVENT(nativeFinishAudio)
EVENT(nativeShowAd)
EVENT(nativeHideAd)
REWARD_EVENT(nativeFinishReward)
REWARD_EVENT(nativeNotFinishReward)
