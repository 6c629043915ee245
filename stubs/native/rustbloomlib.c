/* Replacement for the app's native filter library rustbloomlib: the natives of
 * com.melnerio.api.data.blockers.impl.jni.BloomFilter over plain filter list files.
 *
 * init(dir, aggressive, cameraOverride) loads every "<List Name>.hosts" file of the directory
 * (one host a line; blank lines and lines starting with '#' are skipped) as a list named by the
 * file. Lists whose name ends in "-Aggressive" load only with aggressive filtering, lists whose
 * name starts with "Camera" only with the camera override. Lists whose name starts with "Allow"
 * (and the Camera lists) are allow lists; "NoLog" names the hosts that are not logged; the others
 * are block lists, which apply to apps' and browsers' requests until selectLists picks the lists of each.
 * initCallBlocking(file) loads the blocked numbers, one a line.
 */
#include <jni.h>
#include <dirent.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <ctype.h>

typedef struct {
    char **items;
    int count;
} entries;

enum { KIND_BLOCK, KIND_ALLOW, KIND_NOLOG };
enum { FOR_APPS = 1, FOR_BROWSERS = 2 };

typedef struct {
    char *name;
    int kind;
    int scope; /* FOR_APPS | FOR_BROWSERS: whose requests a block list applies to */
    entries hosts;
} list;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static list *lists = NULL;
static int list_count = 0;
static int initialised = 0;
static entries numbers = {NULL, 0};

static int compare(const void *a, const void *b) {
    return strcmp(*(char *const *)a, *(char *const *)b);
}

static int contains(const entries *e, const char *value) {
    return e->count > 0 && bsearch(&value, e->items, e->count, sizeof(char *), compare) != NULL;
}

static void free_entries(entries *e) {
    for (int i = 0; i < e->count; i++) free(e->items[i]);
    free(e->items);
    e->items = NULL;
    e->count = 0;
}

/* Keeps a leading '+' and the digits, so "+1 (555) 010-0199" and "+15550100199" are one number. */
static void normalise_number(const char *in, char *out, size_t size) {
    size_t n = 0;
    for (const char *p = in; *p && n + 1 < size; p++) {
        if (isdigit((unsigned char)*p) || (*p == '+' && n == 0)) out[n++] = *p;
    }
    out[n] = 0;
}

/* Reads one entry a line, lower-cased (or normalised when numbers), sorted for lookups. */
static int read_entries(const char *path, int as_numbers, entries *out) {
    FILE *f = fopen(path, "r");
    if (!f) return 0;
    char line[1024];
    int capacity = 64;
    out->items = malloc(capacity * sizeof(char *));
    out->count = 0;
    while (fgets(line, sizeof line, f)) {
        char *s = line;
        while (isspace((unsigned char)*s)) s++;
        size_t len = strlen(s);
        while (len > 0 && isspace((unsigned char)s[len - 1])) s[--len] = 0;
        if (len == 0 || s[0] == '#') continue;
        char value[1024];
        if (as_numbers) {
            normalise_number(s, value, sizeof value);
        } else {
            for (size_t i = 0; i <= len; i++) value[i] = (char)tolower((unsigned char)s[i]);
        }
        if (out->count == capacity) out->items = realloc(out->items, (capacity *= 2) * sizeof(char *));
        out->items[out->count++] = strdup(value);
    }
    fclose(f);
    qsort(out->items, out->count, sizeof(char *), compare);
    return 1;
}

static void throw_runtime(JNIEnv *env, const char *message) {
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/RuntimeException"), message);
}

static int starts_with(const char *s, const char *prefix) {
    return strncmp(s, prefix, strlen(prefix)) == 0;
}

static int ends_with(const char *s, const char *suffix) {
    size_t a = strlen(s), b = strlen(suffix);
    return a >= b && strcmp(s + a - b, suffix) == 0;
}

/* The list of the given kind that holds the host or one of its parent domains, or NULL. */
static list *match(const char *host, int kind, int include_browser) {
    for (const char *h = host; h; h = strchr(h, '.') ? strchr(h, '.') + 1 : NULL) {
        for (int i = 0; i < list_count; i++) {
            list *l = &lists[i];
            if (l->kind != kind || (kind == KIND_BLOCK && !(l->scope & (include_browser ? FOR_BROWSERS : FOR_APPS)))) continue;
            if (contains(&l->hosts, h)) return l;
        }
    }
    return NULL;
}

static void normalise_host(const char *in, int strip_www, char *out, size_t size) {
    size_t n = 0;
    for (; *in && n + 1 < size; in++) out[n++] = (char)tolower((unsigned char)*in);
    while (n > 0 && out[n - 1] == '.') n--;
    out[n] = 0;
    if (strip_www && starts_with(out, "www.")) memmove(out, out + 4, strlen(out + 4) + 1);
}

JNIEXPORT jobject JNICALL
Java_com_melnerio_api_data_blockers_impl_jni_BloomFilter_init(JNIEnv *env, jclass cls, jstring jpath,
                                                              jboolean aggressive, jboolean camera) {
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    DIR *dir = opendir(path);
    if (!dir) {
        char message[1200];
        snprintf(message, sizeof message, "Cannot open filter directory %s", path);
        (*env)->ReleaseStringUTFChars(env, jpath, path);
        throw_runtime(env, message);
        return NULL;
    }
    pthread_mutex_lock(&lock);
    for (int i = 0; i < list_count; i++) {
        free(lists[i].name);
        free_entries(&lists[i].hosts);
    }
    free(lists);
    lists = NULL;
    list_count = 0;

    char debug[8192];
    size_t used = (size_t)snprintf(debug, sizeof debug, "{\"debug\":[");
    struct dirent *entry;
    while ((entry = readdir(dir)) != NULL) {
        if (!ends_with(entry->d_name, ".hosts")) continue;
        char name[512];
        snprintf(name, sizeof name, "%.*s", (int)(strlen(entry->d_name) - strlen(".hosts")), entry->d_name);
        if (ends_with(name, "-Aggressive") && !aggressive) continue;
        if (starts_with(name, "Camera") && !camera) continue;
        char file[1600];
        snprintf(file, sizeof file, "%s/%s", path, entry->d_name);
        list l = {strdup(name), KIND_BLOCK, FOR_APPS | FOR_BROWSERS, {NULL, 0}};
        if (starts_with(name, "Allow") || starts_with(name, "Camera")) l.kind = KIND_ALLOW;
        if (strcmp(name, "NoLog") == 0) l.kind = KIND_NOLOG;
        if (!read_entries(file, 0, &l.hosts)) {
            free(l.name);
            continue;
        }
        lists = realloc(lists, (list_count + 1) * sizeof(list));
        lists[list_count++] = l;
        if (used < sizeof debug) {
            used += (size_t)snprintf(debug + used, sizeof debug - used, "%s\"%s: %d entries\"",
                                     list_count > 1 ? "," : "", name, l.hosts.count);
        }
    }
    closedir(dir);
    initialised = 1;
    if (used < sizeof debug) snprintf(debug + used, sizeof debug - used, "]}");
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, jpath, path);

    jclass debug_class = (*env)->FindClass(env, "com/melnerio/api/data/blockers/impl/jni/BloomDebug");
    jmethodID ctor = (*env)->GetMethodID(env, debug_class, "<init>", "(ZLjava/lang/String;)V");
    return (*env)->NewObject(env, debug_class, ctor, JNI_TRUE, (*env)->NewStringUTF(env, debug));
}

/* The named block lists, and no others, apply to apps' requests (enabled) or to browsers' requests. */
JNIEXPORT void JNICALL
Java_com_melnerio_api_data_blockers_impl_jni_BloomFilter_selectLists(JNIEnv *env, jclass cls, jobjectArray names,
                                                                     jboolean enabled) {
    if (!names) return;
    jsize n = (*env)->GetArrayLength(env, names);
    int bit = enabled ? FOR_APPS : FOR_BROWSERS;
    pthread_mutex_lock(&lock);
    for (int j = 0; j < list_count; j++) lists[j].scope &= ~bit;
    for (jsize i = 0; i < n; i++) {
        jstring jname = (jstring)(*env)->GetObjectArrayElement(env, names, i);
        if (!jname) continue;
        const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
        for (int j = 0; j < list_count; j++) {
            const char *own = lists[j].name;
            size_t len = strlen(name);
            if (strncmp(own, name, len) == 0 && (own[len] == 0 || strcmp(own + len, "-Aggressive") == 0)) {
                lists[j].scope |= bit;
            }
        }
        (*env)->ReleaseStringUTFChars(env, jname, name);
    }
    pthread_mutex_unlock(&lock);
}

/* include_blocks checks the lists selected for browsers, include_allows lets an allow list win. */
JNIEXPORT jobject JNICALL
Java_com_melnerio_api_data_blockers_impl_jni_BloomFilter_isBlocked(JNIEnv *env, jclass cls, jstring jvalue,
                                                                   jboolean strip_www, jboolean include_blocks,
                                                                   jboolean include_allows, jboolean debug) {
    const char *value = (*env)->GetStringUTFChars(env, jvalue, NULL);
    char host[1024];
    normalise_host(value, strip_www, host, sizeof host);
    (*env)->ReleaseStringUTFChars(env, jvalue, value);

    pthread_mutex_lock(&lock);
    int failed = !initialised;
    list *blocked = failed ? NULL : match(host, KIND_BLOCK, include_blocks);
    list *allowed = blocked && include_allows ? match(host, KIND_ALLOW, 1) : NULL;
    int loggable = match(host, KIND_NOLOG, 1) == NULL;
    char text[1600] = "";
    if (debug) {
        snprintf(text, sizeof text, "%s: %s%s%s", host, failed ? "lists not loaded" : blocked ? "in " : "in no list",
                 blocked ? blocked->name : "", allowed ? ", allowed by " : "");
        if (allowed) strncat(text, allowed->name, sizeof text - strlen(text) - 1);
    }
    const char *block_list = blocked && !allowed ? blocked->name : "";
    jstring jlist = (*env)->NewStringUTF(env, block_list);
    pthread_mutex_unlock(&lock);

    jclass result_class = (*env)->FindClass(env, "com/melnerio/api/data/blockers/impl/jni/BloomResult");
    jmethodID ctor = (*env)->GetMethodID(env, result_class, "<init>", "(ZLjava/lang/String;Ljava/lang/String;ZZ)V");
    return (*env)->NewObject(env, result_class, ctor, (jboolean)(blocked && !allowed), jlist,
                             (*env)->NewStringUTF(env, text), (jboolean)loggable, (jboolean)failed);
}

JNIEXPORT jboolean JNICALL
Java_com_melnerio_api_data_blockers_impl_jni_BloomFilter_isLoggable(JNIEnv *env, jclass cls, jstring jvalue) {
    const char *value = (*env)->GetStringUTFChars(env, jvalue, NULL);
    char host[1024];
    normalise_host(value, 0, host, sizeof host);
    (*env)->ReleaseStringUTFChars(env, jvalue, value);
    pthread_mutex_lock(&lock);
    int loggable = match(host, KIND_NOLOG, 1) == NULL;
    pthread_mutex_unlock(&lock);
    return (jboolean)loggable;
}

JNIEXPORT void JNICALL
Java_com_melnerio_api_data_blockers_impl_jni_BloomFilter_initCallBlocking(JNIEnv *env, jclass cls, jstring jpath) {
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    entries loaded;
    int ok = read_entries(path, 1, &loaded);
    if (ok) {
        pthread_mutex_lock(&lock);
        free_entries(&numbers);
        numbers = loaded;
        pthread_mutex_unlock(&lock);
    }
    char message[1200];
    snprintf(message, sizeof message, "Cannot read call filter %s", path);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    if (!ok) throw_runtime(env, message);
}

JNIEXPORT jboolean JNICALL
Java_com_melnerio_api_data_blockers_impl_jni_BloomFilter_isCallBlocked(JNIEnv *env, jclass cls, jstring jnumber) {
    const char *value = (*env)->GetStringUTFChars(env, jnumber, NULL);
    char number[256];
    normalise_number(value, number, sizeof number);
    (*env)->ReleaseStringUTFChars(env, jnumber, value);
    pthread_mutex_lock(&lock);
    int blocked = number[0] != 0 && contains(&numbers, number);
    pthread_mutex_unlock(&lock);
    return (jboolean)blocked;
}
