/*
 * Stand-in for the native settings reader libclpjraconfread (JNI), used by JVMSaverMain and
 * LbAdminMain. It reads the settings from the conf files under the install directory:
 * conf/jvmsaver.conf (common), conf/jvm.<n>.conf (one per monitored JVM, n = 0..511, also the
 * weight settings) and conf/lbadmin.conf, each a "key = value" (or "key=value") line, '#' for
 * comments. Each setting is returned as a "key = value" string; every JVM gets "targetnum = n".
 * A missing file gives an empty array.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <ctype.h>

#define MAX_JVM 512
#define MAX_LINES 1024

static char *trim(char *s)
{
	char *e;
	while (isspace((unsigned char)*s)) s++;
	e = s + strlen(s);
	while (e > s && isspace((unsigned char)e[-1])) *--e = '\0';
	return s;
}

/* Reads one conf file into a String[]; extra (may be NULL) is added as the last entry. */
static jobjectArray read_conf(JNIEnv *env, const char *path, const char *extra)
{
	static char lines[MAX_LINES][1024];
	char buf[1024];
	int n = 0, i;
	jclass scls = (*env)->FindClass(env, "java/lang/String");
	FILE *f = fopen(path, "r");
	jobjectArray arr;

	if (f == NULL)
		return (*env)->NewObjectArray(env, 0, scls, NULL);
	while (n < MAX_LINES - 1 && fgets(buf, sizeof(buf), f) != NULL) {
		char *l = trim(buf), *eq = strchr(l, '=');
		if (*l == '\0' || *l == '#' || eq == NULL)
			continue;
		*eq = '\0';
		snprintf(lines[n++], sizeof(lines[0]), "%s = %s", trim(l), trim(eq + 1));
	}
	fclose(f);
	if (extra != NULL)
		snprintf(lines[n++], sizeof(lines[0]), "%s", extra);
	arr = (*env)->NewObjectArray(env, n, scls, NULL);
	for (i = 0; i < n; i++) {
		jstring js = (*env)->NewStringUTF(env, lines[i]);
		(*env)->SetObjectArrayElement(env, arr, i, js);
		(*env)->DeleteLocalRef(env, js);
	}
	return arr;
}

/* The jvm.<n>.conf files that exist, as String[][]. */
static jobjectArray read_jvms(JNIEnv *env, const char *dir)
{
	jobjectArray rows[MAX_JVM];
	char path[4096], extra[32];
	int n = 0, i;
	jobjectArray arr;

	for (i = 0; i < MAX_JVM; i++) {
		FILE *f;
		snprintf(path, sizeof(path), "%s/conf/jvm.%d.conf", dir, i);
		if ((f = fopen(path, "r")) == NULL)
			continue;
		fclose(f);
		snprintf(extra, sizeof(extra), "targetnum = %d", i);
		rows[n++] = read_conf(env, path, extra);
	}
	arr = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "[Ljava/lang/String;"), NULL);
	for (i = 0; i < n; i++)
		(*env)->SetObjectArrayElement(env, arr, i, rows[i]);
	return arr;
}

/* Copies a Java string into dir; false if it is null. */
static int get_dir(JNIEnv *env, jstring s, char *dir, size_t size)
{
	const char *c;
	if (s == NULL)
		return 0;
	c = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(dir, size, "%s", c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return 1;
}

/* JVMSaverMain.jrapath: the install directory. */
static void main_dir(JNIEnv *env, jobject self, char *dir, size_t size)
{
	jclass cls = (*env)->GetObjectClass(env, self);
	jfieldID fid = (*env)->GetStaticFieldID(env, cls, "jrapath", "Ljava/lang/String;");
	dir[0] = '\0';
	get_dir(env, (jstring)(*env)->GetStaticObjectField(env, cls, fid), dir, size);
}

/* LbAdminMain.conf.getInstallPath(): the install directory. */
static void lb_dir(JNIEnv *env, jobject self, char *dir, size_t size)
{
	jclass cls = (*env)->GetObjectClass(env, self);
	jfieldID fid = (*env)->GetStaticFieldID(env, cls, "conf", "Lcom/zenlabex/jp/ha/jvmsaver/settings/LbAdminConf;");
	jobject conf = (*env)->GetStaticObjectField(env, cls, fid);
	jmethodID mid = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, conf), "getInstallPath", "()Ljava/lang/String;");
	dir[0] = '\0';
	get_dir(env, (jstring)(*env)->CallObjectMethod(env, conf, mid), dir, size);
}

JNIEXPORT jobjectArray JNICALL Java_com_zenlabex_jp_ha_jvmsaver_JVMSaverMain_getCommonSetting(JNIEnv *env, jobject self)
{
	char dir[4096], path[4200];
	main_dir(env, self, dir, sizeof(dir));
	snprintf(path, sizeof(path), "%s/conf/jvmsaver.conf", dir);
	return read_conf(env, path, NULL);
}

JNIEXPORT jobjectArray JNICALL Java_com_zenlabex_jp_ha_jvmsaver_JVMSaverMain_getMonitorSetting(JNIEnv *env, jobject self)
{
	char dir[4096];
	main_dir(env, self, dir, sizeof(dir));
	return read_jvms(env, dir);
}

JNIEXPORT jobjectArray JNICALL Java_com_zenlabex_jp_ha_jvmsaver_lbadmin_LbAdminMain_getLBSetting(JNIEnv *env, jobject self)
{
	char dir[4096], path[4200];
	lb_dir(env, self, dir, sizeof(dir));
	snprintf(path, sizeof(path), "%s/conf/lbadmin.conf", dir);
	return read_conf(env, path, NULL);
}

JNIEXPORT jobjectArray JNICALL Java_com_zenlabex_jp_ha_jvmsaver_lbadmin_LbAdminMain_getLBWeightSetting(JNIEnv *env, jobject self)
{
	char dir[4096];
	lb_dir(env, self, dir, sizeof(dir));
	return read_jvms(env, dir);
}
