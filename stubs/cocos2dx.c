/*
 * Stand-in for the cocos2d-x engine's native libraries (box2d, cocosdenshion, helloworld), built from
 * this one file for the machine's own architecture. Only helloworld (built with -DHELLOWORLD) holds
 * the natives the game calls: each writes one line naming the call and its arguments to stderr, which
 * is the engine receiving it, and appends the same line to the file named by ENGINE_LOG when it is set.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#ifdef HELLOWORLD
static void receive(const char *line)
{
	const char *path = getenv("ENGINE_LOG");
	fprintf(stderr, "%s\n", line);
	fflush(stderr);
	if (path != NULL) {
		FILE *log = fopen(path, "a");
		if (log != NULL) {
			fprintf(log, "%s\n", line);
			fclose(log);
		}
	}
}

JNIEXPORT void JNICALL Java_com_sybetro_CatWar2_CatWar2_nativeArgInt1(JNIEnv *env, jclass cls, jint type, jint arg1)
{
	char line[64];
	snprintf(line, sizeof line, "nativeArgInt1(%d, %d)", (int) type, (int) arg1);
	receive(line);
}

JNIEXPORT void JNICALL Java_com_sybetro_CatWar2_CatWar2_nativeArgChar3(JNIEnv *env, jclass cls, jint type, jstring arg1, jstring arg2, jstring arg3)
{
	jstring args[3] = { arg1, arg2, arg3 };
	const char *text[3];
	char *line;
	size_t size = 64;
	int i;
	for (i = 0; i < 3; i++) {
		text[i] = args[i] != NULL ? (*env)->GetStringUTFChars(env, args[i], NULL) : "null";
		size += strlen(text[i]);
	}
	line = malloc(size);
	snprintf(line, size, "nativeArgChar3(%d, %s, %s, %s)", (int) type, text[0], text[1], text[2]);
	receive(line);
	free(line);
	for (i = 0; i < 3; i++) {
		if (args[i] != NULL) {
			(*env)->ReleaseStringUTFChars(env, args[i], text[i]);
		}
	}
}
#endif
