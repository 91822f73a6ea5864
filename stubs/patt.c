/*
 * Stand-in for the native part of lib.BDCI, BDCII, BDCIII and LSNMF. The project's own samplers
 * are not available; this file gives each library's native method a plain working factorization:
 * data ~ distribution x pattern, by multiplicative updates weighted by each point's uncertainty
 * (acc when uncertFlag is 1, else 1), started from values drawn from Iseed. distSD and pattSD are
 * the standard deviations of each value over the second half of the iterations. The Maven build
 * compiles it into lib/libBDCI.so, lib/libBDCII.so, lib/libBDCIII.so and lib/libLSNMF.so.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

static jfieldID field(JNIEnv *env, jobject o, const char *name, const char *sig)
{
	return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, sig);
}

static jint getInt(JNIEnv *env, jobject o, const char *name)
{
	return (*env)->GetIntField(env, o, field(env, o, name, "I"));
}

/* calls out.setter(value), with value of the given JNI type signature */
static void set(JNIEnv *env, jobject out, const char *setter, const char *sig, jvalue value)
{
	char msig[64];
	strcpy(msig, "(");
	strcat(msig, sig);
	strcat(msig, ")V");
	(*env)->CallVoidMethodA(env, out, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), setter, msig), &value);
}

/* hands the input's field name on to out through setter */
static void pass(JNIEnv *env, jobject in, jobject out, const char *name, const char *setter, const char *sig)
{
	jvalue v;
	jfieldID id = field(env, in, name, sig);
	if (sig[0] == 'I')
		v.i = (*env)->GetIntField(env, in, id);
	else if (sig[0] == 'D')
		v.d = (*env)->GetDoubleField(env, in, id);
	else
		v.l = (*env)->GetObjectField(env, in, id);
	set(env, out, setter, sig, v);
}

/* a rows x cols double[][] from m, row-major */
static jvalue matrix(JNIEnv *env, const double *m, int rows, int cols)
{
	jvalue v;
	int i;
	v.l = (*env)->NewObjectArray(env, rows, (*env)->FindClass(env, "[D"), NULL);
	for (i = 0; i < rows; i++) {
		jdoubleArray row = (*env)->NewDoubleArray(env, cols);
		(*env)->SetDoubleArrayRegion(env, row, 0, cols, m + (size_t)i * cols);
		(*env)->SetObjectArrayElement(env, v.l, i, row);
		(*env)->DeleteLocalRef(env, row);
	}
	return v;
}

static double uniform(unsigned long long *s)
{
	*s = *s * 6364136223846793005ULL + 1442695040888963407ULL;
	return (double)(*s >> 11) / 9007199254740992.0;
}

/* M = A P, with A Na x K and P K x Nf */
static void multiply(const double *A, const double *P, double *M, int Na, int K, int Nf)
{
	int a, k, f;
	for (a = 0; a < Na; a++)
		for (f = 0; f < Nf; f++) {
			double s = 0;
			for (k = 0; k < K; k++)
				s += A[a * K + k] * P[k * Nf + f];
			M[a * Nf + f] = s;
		}
}

/* standard deviation of each of n values from their sums s and sums of squares q over c samples */
static void deviation(double *s, const double *q, int n, int c)
{
	int i;
	for (i = 0; i < n; i++) {
		double mean = s[i] / c, var = q[i] / c - mean * mean;
		s[i] = var > 0 ? sqrt(var) : 0;
	}
}

static jint factor(JNIEnv *env, jobject in, jobject out, int K)
{
	int Na = getInt(env, in, "Na"), Nf = getInt(env, in, "Nf"), Niter = getInt(env, in, "Niter");
	int n = Na * Nf, uncert = getInt(env, in, "uncertFlag"), it, a, k, f, c = 0;
	unsigned long long seed = (unsigned long long)getInt(env, in, "Iseed") + 1;
	jdoubleArray data = (*env)->GetObjectField(env, in, field(env, in, "data", "[D"));
	jdoubleArray acc = (*env)->GetObjectField(env, in, field(env, in, "acc", "[D"));
	double *D = malloc(sizeof(double) * n), *S = malloc(sizeof(double) * n), *W = malloc(sizeof(double) * n);
	double *M = malloc(sizeof(double) * n), *A = malloc(sizeof(double) * (Na * K + 1));
	double *P = malloc(sizeof(double) * (K * Nf + 1)), *sA = calloc(Na * K + 1, sizeof(double));
	double *qA = calloc(Na * K + 1, sizeof(double)), *sP = calloc(K * Nf + 1, sizeof(double));
	double *qP = calloc(K * Nf + 1, sizeof(double)), scale = 0, chisq = 0;
	char date[32];
	time_t now = time(NULL);
	jvalue v;

	(*env)->GetDoubleArrayRegion(env, data, 0, n, D);
	if (uncert == 1)
		(*env)->GetDoubleArrayRegion(env, acc, 0, n, S);
	for (f = 0; f < n; f++) {
		if (uncert != 1)
			S[f] = 1;
		W[f] = 1 / (S[f] * S[f]);
		scale += fabs(D[f]) / n;
	}
	scale = sqrt(scale / (K > 0 ? K : 1));
	for (k = 0; k < Na * K; k++)
		A[k] = scale * (0.5 + uniform(&seed));
	for (k = 0; k < K * Nf; k++)
		P[k] = scale * (0.5 + uniform(&seed));

	for (it = 0; it < Niter; it++) {
		multiply(A, P, M, Na, K, Nf);
		for (a = 0; a < Na; a++)
			for (k = 0; k < K; k++) {
				double num = 0, den = 0;
				for (f = 0; f < Nf; f++) {
					double w = W[a * Nf + f] * P[k * Nf + f];
					num += w * (D[a * Nf + f] > 0 ? D[a * Nf + f] : 0);
					den += w * M[a * Nf + f];
				}
				if (den > 0)
					A[a * K + k] *= num / den;
			}
		multiply(A, P, M, Na, K, Nf);
		for (k = 0; k < K; k++)
			for (f = 0; f < Nf; f++) {
				double num = 0, den = 0;
				for (a = 0; a < Na; a++) {
					double w = W[a * Nf + f] * A[a * K + k];
					num += w * (D[a * Nf + f] > 0 ? D[a * Nf + f] : 0);
					den += w * M[a * Nf + f];
				}
				if (den > 0)
					P[k * Nf + f] *= num / den;
			}
		if (it >= Niter / 2) {
			for (k = 0; k < Na * K; k++) {
				sA[k] += A[k];
				qA[k] += A[k] * A[k];
			}
			for (k = 0; k < K * Nf; k++) {
				sP[k] += P[k];
				qP[k] += P[k] * P[k];
			}
			c++;
		}
	}
	multiply(A, P, M, Na, K, Nf);
	for (f = 0; f < n; f++)
		chisq += (D[f] - M[f]) * (D[f] - M[f]) * W[f];
	deviation(sA, qA, Na * K, c);
	deviation(sP, qP, K * Nf, c);

	set(env, out, "setData", "[[D", matrix(env, D, Na, Nf));
	set(env, out, "setMock", "[[D", matrix(env, M, Na, Nf));
	set(env, out, "setNoise", "[[D", matrix(env, S, Na, Nf));
	set(env, out, "setDistribution", "[[D", matrix(env, A, Na, K));
	set(env, out, "setPattern", "[[D", matrix(env, P, K, Nf));
	set(env, out, "setDistSD", "[[D", matrix(env, sA, Na, K));
	set(env, out, "setPattSD", "[[D", matrix(env, sP, K, Nf));
	v.d = chisq;
	set(env, out, "setChisq", "D", v);
	v.i = K;
	set(env, out, "setNsol", "I", v);
	pass(env, in, out, "Na", "setNa", "I");
	pass(env, in, out, "Nf", "setNf", "I");
	pass(env, in, out, "ENSEMBLE", "setENSEMBLE", "I");
	pass(env, in, out, "Niter", "setNiter", "I");
	pass(env, in, out, "Nshow", "setNshow", "I");
	pass(env, in, out, "Iseed", "setIseed", "I");
	pass(env, in, out, "ptwidth", "setPtwidth", "D");
	pass(env, in, out, "lineMeasure", "setLineMeasure", "D");
	pass(env, in, out, "tag", "setTag", "Ljava/lang/String;");
	pass(env, in, out, "xLabels", "setXLabels", "[Ljava/lang/String;");
	pass(env, in, out, "geneNames", "setGeneNames", "[Ljava/lang/String;");
	strftime(date, sizeof(date), "%Y-%m-%d", localtime(&now));
	v.l = (*env)->NewStringUTF(env, date);
	set(env, out, "setDate", "Ljava/lang/String;", v);

	free(D); free(S); free(W); free(M); free(A); free(P);
	free(sA); free(qA); free(sP); free(qP);
	return 0;
}

JNIEXPORT jint JNICALL Java_lib_BDCI_bdci(JNIEnv *env, jobject self, jobject in, jobject out)
{
	return factor(env, in, out, getInt(env, in, "Nsol"));
}

JNIEXPORT jint JNICALL Java_lib_BDCII_bdcii(JNIEnv *env, jobject self, jobject in, jobject out)
{
	return factor(env, in, out, getInt(env, in, "Nsol"));
}

JNIEXPORT jint JNICALL Java_lib_BDCIII_bdciii(JNIEnv *env, jobject self, jobject in, jobject out)
{
	return factor(env, in, out, getInt(env, in, "Nsol"));
}

JNIEXPORT jint JNICALL Java_lib_LSNMF_lsnmf(JNIEnv *env, jobject self, jobject in, jobject out)
{
	return factor(env, in, out, getInt(env, in, "StartRank"));
}
