/*
 * Stand-in for the native library of the JVM monitor's Java agent, libhajvmagent_64.so:
 * JVMAgent.loadAgent (takes the JVM tool interface), ObjectList._getObjectList (counts the objects
 * on the heap and their bytes per class, handing each class to ObjectList.append) and
 * HASyslog._hasyslog (writes a message, and a stack trace if any, to the system log, or to the
 * file named by the environment variable JRA_SYSLOG_FILE when it is set).
 */
#include <jni.h>
#include <jvmti.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <syslog.h>

static jvmtiEnv *jvmti;

static int agent(JNIEnv *env)
{
	JavaVM *vm;
	jvmtiCapabilities caps;
	if (jvmti != NULL)
		return 0;
	if ((*env)->GetJavaVM(env, &vm) != 0 || (*vm)->GetEnv(vm, (void **)&jvmti, JVMTI_VERSION_1_0) != JNI_OK)
		return -1;
	memset(&caps, 0, sizeof(caps));
	caps.can_tag_objects = 1;
	if ((*jvmti)->AddCapabilities(jvmti, &caps) != JVMTI_ERROR_NONE) {
		jvmti = NULL;
		return -1;
	}
	return 0;
}

JNIEXPORT jint JNICALL Java_com_zenlabex_jp_ha_jvmsaver_agent_JVMAgent_loadAgent(JNIEnv *env, jclass cls)
{
	return agent(env);
}

struct counts {
	jlong *count;
	jlong *space;
};

/* Classes are tagged 1..n beforehand, so an object's class tag indexes the counters. */
static jint JNICALL count_object(jlong class_tag, jlong size, jlong *tag_ptr, jint length, void *user_data)
{
	struct counts *c = user_data;
	if (class_tag > 0) {
		c->count[class_tag - 1]++;
		c->space[class_tag - 1] += size;
	}
	return JVMTI_VISIT_OBJECTS;
}

JNIEXPORT void JNICALL Java_com_zenlabex_jp_ha_jvmsaver_mbean_ObjectList__1getObjectList(JNIEnv *env, jobject self)
{
	jint n, i;
	jclass *classes;
	struct counts c;
	jvmtiHeapCallbacks cb;
	jclass cls = (*env)->FindClass(env, "com/zenlabex/jp/ha/jvmsaver/mbean/ObjectList");
	jmethodID append = (*env)->GetStaticMethodID(env, cls, "append", "(Ljava/lang/String;II)V");

	if (append == NULL || agent(env) != 0 || (*jvmti)->GetLoadedClasses(jvmti, &n, &classes) != JVMTI_ERROR_NONE)
		return;
	c.count = calloc(n, sizeof(jlong));
	c.space = calloc(n, sizeof(jlong));
	for (i = 0; i < n; i++)
		(*jvmti)->SetTag(jvmti, classes[i], i + 1);
	memset(&cb, 0, sizeof(cb));
	cb.heap_iteration_callback = count_object;
	(*jvmti)->IterateThroughHeap(jvmti, 0, NULL, &cb, &c);
	for (i = 0; i < n; i++) {
		char *sig;
		(*jvmti)->SetTag(jvmti, classes[i], 0);
		if (c.count[i] > 0 && (*jvmti)->GetClassSignature(jvmti, classes[i], &sig, NULL) == JVMTI_ERROR_NONE) {
			jstring s = (*env)->NewStringUTF(env, sig);
			(*env)->CallStaticVoidMethod(env, cls, append, s, (jint)c.count[i],
					(jint)(c.space[i] > 0x7fffffff ? 0x7fffffff : c.space[i]));
			(*env)->DeleteLocalRef(env, s);
			(*jvmti)->Deallocate(jvmti, (unsigned char *)sig);
		}
	}
	(*jvmti)->Deallocate(jvmti, (unsigned char *)classes);
	free(c.count);
	free(c.space);
}

JNIEXPORT void JNICALL Java_com_zenlabex_jp_ha_jvmsaver_agent_HASyslog__1hasyslog(JNIEnv *env, jclass cls, jstring message, jstring stackTrace)
{
	const char *msg = (*env)->GetStringUTFChars(env, message, NULL);
	const char *st = (*env)->GetStringUTFChars(env, stackTrace, NULL);
	const char *file = getenv("JRA_SYSLOG_FILE");
	FILE *f;

	if (file != NULL && *file != '\0' && (f = fopen(file, "a")) != NULL) {
		fprintf(f, "%s\n%s", msg, st);
		fclose(f);
	} else {
		openlog("hajvmagent", LOG_PID, LOG_USER);
		syslog(LOG_WARNING, "%s%s%s", msg, *st ? "\n" : "", st);
		closelog();
	}
	(*env)->ReleaseStringUTFChars(env, message, msg);
	(*env)->ReleaseStringUTFChars(env, stackTrace, st);
}
