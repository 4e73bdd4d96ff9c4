/*
 * Natives of com.cyratra.rs485settings.SerialPort (library "serial_port").
 * Only open and close are implemented: setDataBits, setParityBits and setStopBits are declared
 * in Java but never called, so they have no native body here.
 */
#define _DEFAULT_SOURCE

#include <errno.h>
#include <fcntl.h>
#include <stdio.h>
#include <string.h>
#include <termios.h>
#include <unistd.h>

#include <jni.h>

static speed_t get_baudrate(jint baudrate)
{
    switch (baudrate) {
    case 0: return B0;
    case 50: return B50;
    case 75: return B75;
    case 110: return B110;
    case 134: return B134;
    case 150: return B150;
    case 200: return B200;
    case 300: return B300;
    case 600: return B600;
    case 1200: return B1200;
    case 1800: return B1800;
    case 2400: return B2400;
    case 4800: return B4800;
    case 9600: return B9600;
    case 19200: return B19200;
    case 38400: return B38400;
#ifdef B57600
    case 57600: return B57600;
#endif
#ifdef B115200
    case 115200: return B115200;
#endif
#ifdef B230400
    case 230400: return B230400;
#endif
#ifdef B460800
    case 460800: return B460800;
#endif
#ifdef B500000
    case 500000: return B500000;
#endif
#ifdef B576000
    case 576000: return B576000;
#endif
#ifdef B921600
    case 921600: return B921600;
#endif
#ifdef B1000000
    case 1000000: return B1000000;
#endif
#ifdef B1152000
    case 1152000: return B1152000;
#endif
#ifdef B1500000
    case 1500000: return B1500000;
#endif
#ifdef B2000000
    case 2000000: return B2000000;
#endif
#ifdef B2500000
    case 2500000: return B2500000;
#endif
#ifdef B3000000
    case 3000000: return B3000000;
#endif
#ifdef B3500000
    case 3500000: return B3500000;
#endif
#ifdef B4000000
    case 4000000: return B4000000;
#endif
    default: return (speed_t) -1;
    }
}

/* private static native FileDescriptor open(String path, int baudrate, int flags); */
JNIEXPORT jobject JNICALL
Java_com_cyratra_rs485settings_SerialPort_open(JNIEnv *env, jclass clazz,
                                               jstring path, jint baudrate, jint flags)
{
    speed_t speed;
    const char *path_utf;
    int fd;
    struct termios cfg;
    jclass fd_class;
    jmethodID fd_init;
    jfieldID fd_field;
    jobject result;

    (void) clazz;
    speed = get_baudrate(baudrate);
    if (speed == (speed_t) -1) {
        fprintf(stderr, "serial_port: invalid baudrate %d\n", (int) baudrate);
        return NULL;
    }
    if (path == NULL) {
        fprintf(stderr, "serial_port: null path\n");
        return NULL;
    }

    path_utf = (*env)->GetStringUTFChars(env, path, NULL);
    if (path_utf == NULL)
        return NULL; /* OutOfMemoryError pending */
    fd = open(path_utf, O_RDWR | O_NOCTTY | flags);
    if (fd < 0) {
        fprintf(stderr, "serial_port: cannot open %s: %s\n", path_utf, strerror(errno));
        (*env)->ReleaseStringUTFChars(env, path, path_utf);
        return NULL;
    }
    (*env)->ReleaseStringUTFChars(env, path, path_utf);

    if (tcgetattr(fd, &cfg) != 0) {
        fprintf(stderr, "serial_port: tcgetattr failed: %s\n", strerror(errno));
        close(fd);
        return NULL;
    }
    cfmakeraw(&cfg);
    cfg.c_cflag |= CLOCAL | CREAD;
    cfsetispeed(&cfg, speed);
    cfsetospeed(&cfg, speed);
    if (tcsetattr(fd, TCSANOW, &cfg) != 0) {
        fprintf(stderr, "serial_port: tcsetattr failed: %s\n", strerror(errno));
        close(fd);
        return NULL;
    }

    fd_class = (*env)->FindClass(env, "java/io/FileDescriptor");
    if (fd_class == NULL) {
        close(fd);
        return NULL;
    }
    fd_init = (*env)->GetMethodID(env, fd_class, "<init>", "()V");
    fd_field = (*env)->GetFieldID(env, fd_class, "fd", "I");
    if (fd_init == NULL || fd_field == NULL) {
        close(fd);
        return NULL;
    }
    result = (*env)->NewObject(env, fd_class, fd_init);
    if (result == NULL) {
        close(fd);
        return NULL;
    }
    (*env)->SetIntField(env, result, fd_field, (jint) fd);
    return result;
}

/* public native void close(); closes the descriptor held in the instance field mFd. */
JNIEXPORT void JNICALL
Java_com_cyratra_rs485settings_SerialPort_close(JNIEnv *env, jobject thiz)
{
    jclass port_class;
    jfieldID mfd_field;
    jobject mfd;
    jclass fd_class;
    jfieldID fd_field;
    jint fd;

    port_class = (*env)->GetObjectClass(env, thiz);
    mfd_field = (*env)->GetFieldID(env, port_class, "mFd", "Ljava/io/FileDescriptor;");
    if (mfd_field == NULL)
        return;
    mfd = (*env)->GetObjectField(env, thiz, mfd_field);
    if (mfd == NULL)
        return;

    fd_class = (*env)->FindClass(env, "java/io/FileDescriptor");
    if (fd_class == NULL)
        return;
    fd_field = (*env)->GetFieldID(env, fd_class, "fd", "I");
    if (fd_field == NULL)
        return;
    fd = (*env)->GetIntField(env, mfd, fd_field);
    if (fd >= 0)
        close(fd);
}
