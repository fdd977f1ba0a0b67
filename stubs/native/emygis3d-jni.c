/*
 * Stands in for the indoor map engine's native library emygis3d-jni (cn.vellerio.ehotturbo.android),
 * which cannot be had: the 127 natives of its Java classes, keeping handles and state so the app's
 * map code runs. It draws nothing (OnDrawFrame and the surface calls only keep the view size).
 *
 * Handles are positive ints in one table (0 = null), guarded by a mutex. A view (eMyMapWnd) owns
 * one map; the map owns its layers, one draw param (the view state: size, centre, zoom ratio,
 * rotation and its axis, tilt), one selection and its tracking layers. Map units are lon/lat
 * degrees (LocalCoordinateToMapCoordinate is the identity); screen y grows downwards. The zoom
 * ratio is a magnification: ratio 1 fits the map's extent into the view, Zoom(f) divides it by f.
 *
 * Map files are plain UTF-8 text of this stand-in's own (the engine's .map3d format is unknown):
 *   EMYMAP 1                                        first line
 *   LAYER <tab> name <tab> geometry height <tab> label field index (label column = index + 10)
 *   F <tab> id <tab> point|line|polygon <tab> x y,x y,... <tab> TYPE <tab> NAME <tab> SID
 *     <tab> column 10 <tab> column 11 ...          one feature of the layer above
 *   # ...                                           comment
 * Layers the app reads: STORE (polygons; column 10 the bird id), EXTENT (the floor's outline,
 * its bounds are the map's), NEWWAY (lines; columns 10 length, 11 start node, 12 end node; CalcPath
 * runs Dijkstra over them), ESCALATOR (points; column 12 the floor ids it reaches, comma-separated).
 * Where clauses: "COL=value" and "COL LIKE '%x%'", COL being TYPE, NAME, SID or a column number.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

#define LINE (1 << 16)

enum { K_WND = 1, K_MAP, K_LAYER, K_RS, K_SEL, K_QDEF, K_CLAUSE, K_THEME, K_LABEL, K_STYLE,
	K_TL, K_EVENT, K_PT2, K_PT3, K_RECT, K_DP, K_GEOM };

typedef struct { int type, n; double *xy; } Geom; /* type 0 point, 1 line, 3 polygon */
typedef struct { int id, ncol, tex, tw, th; Geom g; char *type, *name, *sid, **col; } Feat;
typedef struct { char *name; float height; int nf, style, theme, label; Feat *f; } Layer;
typedef struct { int n, visible, *clause; } Theme;
typedef struct { int field, visible; double minz, maxz; } Label;
typedef struct { char *name, *where; int style; } Clause;
typedef struct { int pen, brush, width, alpha; } Style;
typedef struct { int type; char *where; } Qdef;
typedef struct { int layer, n, cur, *row; } RS; /* rows index the layer's features */
typedef struct { int layer, n, *id; } Sel;
typedef struct { double x, y, z; } Pt;
typedef struct { double x0, y0, x1, y1; } Rect;
typedef struct { int map, w, h, rot, tilt, axis; double cx, cy, ratio, zmin, zmax, ax, ay; } View;
typedef struct { Geom g; char *label; int style, line, bw, bh; float size; } Event;
typedef struct { char *name; int visible, n, nhit, *ev, *hit; float scur, smin, smax; double minz, maxz; } Track;
typedef struct { int nl, *layer, dp, sel, ntl, *tl, bk; } Map;
typedef struct { int map; } Wnd;

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static void **objs;
static int *kinds, nobj, cap;

static int put(int kind, void *p)
{
	int h;
	pthread_mutex_lock(&mu);
	if (nobj + 1 >= cap) {
		cap = cap ? cap * 2 : 1024;
		objs = realloc(objs, cap * sizeof *objs);
		kinds = realloc(kinds, cap * sizeof *kinds);
	}
	h = ++nobj;
	objs[h] = p;
	kinds[h] = kind;
	pthread_mutex_unlock(&mu);
	return h;
}

static void *get(int h, int kind)
{
	void *p = NULL;
	pthread_mutex_lock(&mu);
	if (h > 0 && h <= nobj && kinds[h] == kind)
		p = objs[h];
	pthread_mutex_unlock(&mu);
	return p;
}

static int make(int kind, size_t size) { return put(kind, calloc(1, size)); }

static void push(int **a, int *n, int v)
{
	*a = realloc(*a, (*n + 1) * sizeof **a);
	(*a)[(*n)++] = v;
}

static char *jstr(JNIEnv *env, jstring s)
{
	const char *c;
	char *r;
	if (!s)
		return strdup("");
	c = (*env)->GetStringUTFChars(env, s, NULL);
	r = strdup(c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return r;
}

static Geom gcopy(Geom *g)
{
	Geom r = *g;
	r.xy = malloc((g->n ? g->n : 1) * 2 * sizeof(double));
	memcpy(r.xy, g->xy, g->n * 2 * sizeof(double));
	return r;
}

static int newgeom(int type, int n, const double *xs, const double *ys)
{
	Geom *g = calloc(1, sizeof *g);
	int i;
	g->type = type;
	g->n = n;
	g->xy = malloc((n ? n : 1) * 2 * sizeof(double));
	for (i = 0; i < n; i++) {
		g->xy[2 * i] = xs[i];
		g->xy[2 * i + 1] = ys[i];
	}
	return put(K_GEOM, g);
}

static int newpt(int kind, double x, double y)
{
	Pt *p = calloc(1, sizeof *p);
	p->x = x;
	p->y = y;
	return put(kind, p);
}

/* ---- features, queries ---- */

static const char *field(Feat *f, const char *col)
{
	int i;
	if (!strcasecmp(col, "TYPE")) return f->type;
	if (!strcasecmp(col, "NAME")) return f->name;
	if (!strcasecmp(col, "SID")) return f->sid;
	i = atoi(col) - 10;
	return (col[0] >= '0' && col[0] <= '9' && i >= 0 && i < f->ncol) ? f->col[i] : "";
}

static const char *column(Feat *f, int index)
{
	return index >= 10 && index - 10 < f->ncol ? f->col[index - 10] : "";
}

/* "COL=value" or "COL LIKE '%x%'"; anything else matches nothing. */
static int matches(Feat *f, const char *where)
{
	char col[64], val[256];
	const char *p = where, *v;
	size_t n = 0;
	while (*p == ' ') p++;
	while ((p[n] >= 'A' && p[n] <= 'Z') || (p[n] >= 'a' && p[n] <= 'z') || (p[n] >= '0' && p[n] <= '9') || p[n] == '_')
		n++;
	if (!n || n >= sizeof col) return 0;
	memcpy(col, p, n);
	col[n] = 0;
	p += n;
	while (*p == ' ') p++;
	int like = !strncasecmp(p, "LIKE", 4);
	if (like) p += 4;
	else if (*p == '=') p++;
	else return 0;
	while (*p == ' ' || *p == '\'' || (like && *p == '%')) p++;
	snprintf(val, sizeof val, "%s", p);
	n = strlen(val);
	while (n && (val[n - 1] == ' ' || val[n - 1] == '\'' || (like && val[n - 1] == '%'))) val[--n] = 0;
	v = field(f, col);
	return like ? strstr(v, val) != NULL : !strcmp(v, val);
}

static int newrs(int layer)
{
	RS *r = calloc(1, sizeof *r);
	r->layer = layer;
	r->cur = -1;
	return put(K_RS, r);
}

static Feat *rsfeat(int h)
{
	RS *r = get(h, K_RS);
	Layer *l = r ? get(r->layer, K_LAYER) : NULL;
	return l && r->cur >= 0 && r->cur < r->n ? &l->f[r->row[r->cur]] : NULL;
}

static Layer *layerbyname(Map *m, const char *name, int *handle)
{
	int i;
	for (i = 0; m && i < m->nl; i++) {
		Layer *l = get(m->layer[i], K_LAYER);
		if (l && !strcmp(l->name, name)) {
			if (handle) *handle = m->layer[i];
			return l;
		}
	}
	return NULL;
}

/* ---- map file ---- */

static void parsecoords(Geom *g, const char *s)
{
	char *end;
	g->n = 0;
	g->xy = NULL;
	while (*s) {
		double x = strtod(s, &end), y;
		if (end == s) break;
		y = strtod(end, &end);
		g->xy = realloc(g->xy, (g->n + 1) * 2 * sizeof(double));
		g->xy[2 * g->n] = x;
		g->xy[2 * g->n + 1] = y;
		g->n++;
		s = end;
		while (*s == ',' || *s == ' ') s++;
	}
}

static int openmap(Map *m, const char *path)
{
	char *line, *fld[64];
	int nf, i, nl = 0, *layers = NULL;
	Layer *cur = NULL;
	FILE *in = fopen(path, "r");
	if (!in) return 0;
	line = malloc(LINE);
	if (!fgets(line, LINE, in) || strncmp(line, "EMYMAP", 6)) {
		fclose(in);
		free(line);
		return 0;
	}
	while (fgets(line, LINE, in)) {
		line[strcspn(line, "\r\n")] = 0;
		if (!line[0] || line[0] == '#') continue;
		for (nf = 0, fld[0] = line; nf < 63;) {
			char *t = strchr(fld[nf], '\t');
			nf++;
			if (!t) break;
			*t = 0;
			fld[nf] = t + 1;
		}
		if (!strcmp(fld[0], "LAYER") && nf >= 4) {
			Label *lb = calloc(1, sizeof *lb);
			Theme *th = calloc(1, sizeof *th);
			cur = calloc(1, sizeof *cur);
			cur->name = strdup(fld[1]);
			cur->height = (float) atof(fld[2]);
			lb->field = atoi(fld[3]);
			lb->visible = th->visible = 1;
			cur->label = put(K_LABEL, lb);
			cur->theme = put(K_THEME, th);
			cur->style = make(K_STYLE, sizeof(Style));
			push(&layers, &nl, put(K_LAYER, cur));
		} else if (!strcmp(fld[0], "F") && cur && nf >= 7) {
			Feat *f;
			cur->f = realloc(cur->f, (cur->nf + 1) * sizeof *cur->f);
			f = &cur->f[cur->nf++];
			memset(f, 0, sizeof *f);
			f->id = atoi(fld[1]);
			parsecoords(&f->g, fld[3]);
			f->g.type = !strcmp(fld[2], "polygon") ? 3 : !strcmp(fld[2], "line") ? 1 : 0;
			f->type = strdup(fld[4]);
			f->name = strdup(fld[5]);
			f->sid = strdup(fld[6]);
			f->ncol = nf - 7;
			f->col = calloc(f->ncol + 1, sizeof *f->col);
			for (i = 0; i < f->ncol; i++) f->col[i] = strdup(fld[7 + i]);
		}
	}
	fclose(in);
	free(line);
	/* Earlier layers stay in the table (Java may still hold them); the map now has these. */
	m->layer = layers;
	m->nl = nl;
	((Sel *) get(m->sel, K_SEL))->n = 0;
	return 100;
}

/* The EXTENT layer's bounds, else every feature's; all 0 without features. */
static Rect bounds(Map *m)
{
	Rect r = { 0, 0, 0, 0 };
	int i, j, k, any = 0;
	Layer *ext = layerbyname(m, "EXTENT", NULL);
	for (i = 0; i < m->nl; i++) {
		Layer *l = ext ? ext : get(m->layer[i], K_LAYER);
		for (j = 0; l && j < l->nf; j++)
			for (k = 0; k < l->f[j].g.n; k++) {
				double x = l->f[j].g.xy[2 * k], y = l->f[j].g.xy[2 * k + 1];
				if (!any || x < r.x0) r.x0 = x;
				if (!any || x > r.x1) r.x1 = x;
				if (!any || y < r.y0) r.y0 = y;
				if (!any || y > r.y1) r.y1 = y;
				any = 1;
			}
		if (ext) break;
	}
	return r;
}

/* ---- view transform ---- */

static double ppu(Map *m, View *v)
{
	Rect b = bounds(m);
	double bw = b.x1 - b.x0, bh = b.y1 - b.y0;
	return v->ratio * (bw > 0 && bh > 0 ? fmin(v->w / bw, v->h / bh) : 1.0);
}

static void w2s(Map *m, View *v, double x, double y, double *sx, double *sy)
{
	double a = v->rot * M_PI / 180, s = ppu(m, v), dx = x - v->cx, dy = y - v->cy;
	*sx = v->w / 2.0 + (dx * cos(a) - dy * sin(a)) * s;
	*sy = v->h / 2.0 - (dx * sin(a) + dy * cos(a)) * s;
}

/* Screen offset (pixels, y up) from the view centre to a world offset. */
static void unrotate(Map *m, View *v, double ux, double uy, double *dx, double *dy)
{
	double a = v->rot * M_PI / 180, s = ppu(m, v);
	*dx = (ux * cos(a) + uy * sin(a)) / s;
	*dy = (-ux * sin(a) + uy * cos(a)) / s;
}

static void s2w(Map *m, View *v, double sx, double sy, double *x, double *y)
{
	double dx, dy;
	unrotate(m, v, sx - v->w / 2.0, v->h / 2.0 - sy, &dx, &dy);
	*x = v->cx + dx;
	*y = v->cy + dy;
}

static void fullextent(Map *m, View *v)
{
	Rect b = bounds(m);
	v->cx = (b.x0 + b.x1) / 2;
	v->cy = (b.y0 + b.y1) / 2;
	v->ratio = 1;
}

static Map *wmap(int h, View **v)
{
	Wnd *w = get(h, K_WND);
	Map *m = w ? get(w->map, K_MAP) : NULL;
	if (m && v) *v = get(m->dp, K_DP);
	return m && (!v || *v) ? m : NULL;
}

static int inside(Geom *g, double x, double y)
{
	int i, j, in = 0;
	for (i = 0, j = g->n - 1; i < g->n; j = i++) {
		double xi = g->xy[2 * i], yi = g->xy[2 * i + 1], xj = g->xy[2 * j], yj = g->xy[2 * j + 1];
		if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi)
			in = !in;
	}
	return in;
}

static int newmap(void)
{
	Map *m = calloc(1, sizeof *m);
	View *v = calloc(1, sizeof *v);
	v->w = 480;
	v->h = 800;
	v->ratio = 1;
	m->dp = put(K_DP, v);
	m->sel = make(K_SEL, sizeof(Sel));
	return v->map = put(K_MAP, m);
}

#define J(ret, name, ...) JNIEXPORT ret JNICALL Java_cn_vellerio_ehotturbo_android_##name(JNIEnv *env, jobject self, ##__VA_ARGS__)

/* ---- eMyMapWnd ---- */

J(jint, eMyMapWnd_create)
{
	Wnd *w = calloc(1, sizeof *w);
	w->map = newmap();
	return put(K_WND, w);
}

J(jint, eMyMapWnd_GetMap, jint h) { Wnd *w = get(h, K_WND); return w ? w->map : 0; }

static void setsize(jint h, jint w, jint hh)
{
	View *v;
	if (wmap(h, &v) && w > 0 && hh > 0) {
		v->w = w;
		v->h = hh;
	}
}

J(void, eMyMapWnd_setSize, jint h, jint w, jint hh) { setsize(h, w, hh); }
J(void, eMyMapWnd_OnSurfaceChanged, jint h, jint w, jint hh) { setsize(h, w, hh); }
J(void, eMyMapWnd_OnSurfaceCreated, jint h) { }
J(void, eMyMapWnd_OnDrawFrame, jint h) { }

J(void, eMyMapWnd_FullExtent, jint h)
{
	View *v;
	Map *m = wmap(h, &v);
	if (m) fullextent(m, v);
}

J(void, eMyMapWnd_Pan, jint h, jfloat dx, jfloat dy)
{
	View *v;
	Map *m = wmap(h, &v);
	double wx, wy;
	if (!m) return;
	unrotate(m, v, dx, dy, &wx, &wy);
	v->cx += wx;
	v->cy += wy;
}

J(void, eMyMapWnd_Zoom, jint h, jfloat f)
{
	View *v;
	if (!wmap(h, &v) || f <= 0) return;
	v->ratio /= f;
	if (v->zmax > 0 && v->ratio > v->zmax) v->ratio = v->zmax;
	if (v->zmin > 0 && v->ratio < v->zmin) v->ratio = v->zmin;
}

J(jfloat, eMyMapWnd_GetCameraX, jint h) { View *v; return wmap(h, &v) ? (jfloat) v->cx : 0; }
J(jfloat, eMyMapWnd_GetTargetY, jint h) { View *v; return wmap(h, &v) ? (jfloat) v->cy : 0; }
J(jint, eMyMapWnd_GetRotateAngle, jint h) { View *v; return wmap(h, &v) ? v->rot : 0; }
J(jint, eMyMapWnd_GetOverlooking, jint h) { View *v; return wmap(h, &v) ? v->tilt : 0; }

J(jint, eMyMapWnd_SetOverlooking, jint h, jint tilt)
{
	View *v;
	if (!wmap(h, &v) || tilt < 0 || tilt > 90) return 0;
	v->tilt = tilt;
	return 1;
}

J(void, eMyMapWnd_SetCenter, jint h, jdouble x, jdouble y)
{
	View *v;
	if (wmap(h, &v)) {
		v->cx = x;
		v->cy = y;
	}
}

/* Turns the view about the rotation axis (when one is set): the axis keeps its place on screen. */
J(void, eMyMapWnd_SetRotateAngle, jint h, jint deg)
{
	View *v;
	double a;
	deg = ((deg % 360) + 360) % 360;
	if (!wmap(h, &v)) return;
	if (v->axis) {
		a = (v->rot - deg) * M_PI / 180;
		double dx = v->ax - v->cx, dy = v->ay - v->cy;
		v->cx = v->ax - (dx * cos(a) - dy * sin(a));
		v->cy = v->ay - (dx * sin(a) + dy * cos(a));
	}
	v->rot = deg;
}

/* Fills each visible tracking layer's hits (point events under the tap) and replaces the selection
 * with the topmost polygon under it (EXTENT excepted); returns the number of hits. */
J(jint, eMyMapWnd_HitTest, jint h, jfloat x, jfloat y)
{
	View *v;
	Map *m = wmap(h, &v);
	Sel *sel;
	double wx, wy, sx, sy;
	int i, j, hits = 0;
	if (!m) return 0;
	for (i = 0; i < m->ntl; i++) {
		Track *t = get(m->tl[i], K_TL);
		if (!t) continue;
		t->nhit = 0;
		for (j = 0; t->visible && j < t->n; j++) {
			Event *e = get(t->ev[j], K_EVENT);
			double half;
			if (!e || e->line || !e->g.n) continue;
			w2s(m, v, e->g.xy[0], e->g.xy[1], &sx, &sy);
			half = fmax(20, fmax(e->bw, e->bh) / 2.0);
			if (fabs(sx - x) <= half && fabs(sy - y) <= half) {
				push(&t->hit, &t->nhit, j);
				hits++;
			}
		}
	}
	sel = get(m->sel, K_SEL);
	sel->n = 0;
	s2w(m, v, x, y, &wx, &wy);
	for (i = m->nl - 1; i >= 0; i--) {
		Layer *l = get(m->layer[i], K_LAYER);
		if (!l || !strcmp(l->name, "EXTENT")) continue;
		for (j = l->nf - 1; j >= 0; j--)
			if (l->f[j].g.type == 3 && inside(&l->f[j].g, wx, wy)) {
				sel->layer = m->layer[i];
				push(&sel->id, &sel->n, l->f[j].id);
				return hits + 1;
			}
	}
	return hits;
}

/* ---- eMyMap ---- */

J(jint, eMyMap_create) { return newmap(); }

J(jint, eMyMap_Open, jint h, jstring path)
{
	Map *m = get(h, K_MAP);
	char *p = jstr(env, path);
	int r = m ? openmap(m, p) : 0;
	if (r == 100) fullextent(m, get(m->dp, K_DP));
	free(p);
	return r;
}

J(jint, eMyMap_GetGeoBounds, jint h)
{
	Map *m = get(h, K_MAP);
	Rect *r;
	if (!m) return 0;
	r = malloc(sizeof *r);
	*r = bounds(m);
	return put(K_RECT, r);
}

J(void, eMyMap_SetBkColor, jint h, jint c) { Map *m = get(h, K_MAP); if (m) m->bk = c; }
J(jint, eMyMap_GetDrawParam, jint h) { Map *m = get(h, K_MAP); return m ? m->dp : 0; }
J(jint, eMyMap_GetSelection, jint h) { Map *m = get(h, K_MAP); return m ? m->sel : 0; }

J(jint, eMyMap_GetLayerByName, jint h, jstring name)
{
	char *n = jstr(env, name);
	int lh = 0;
	layerbyname(get(h, K_MAP), n, &lh);
	free(n);
	return lh;
}

J(void, eMyMap_AddTrackingLayer, jint h, jint tl)
{
	Map *m = get(h, K_MAP);
	if (m && get(tl, K_TL)) push(&m->tl, &m->ntl, tl);
}

J(void, eMyMap_DeleteAllTrackingLayer, jint h) { Map *m = get(h, K_MAP); if (m) m->ntl = 0; }

J(jint, eMyMap_GetTrackingLayerAt, jint h, jint i)
{
	Map *m = get(h, K_MAP);
	return m && i >= 0 && i < m->ntl ? m->tl[i] : 0;
}

/* Shortest path (Dijkstra, undirected, column 10 the edge length) from node a to node b over the
 * line layer's edges: [n, x1, y1, ..., xn, yn], the edges' points in path order; null if none. */
J(jdoubleArray, eMyMap_CalcPath, jint h, jstring name, jint a, jint b)
{
	char *n = jstr(env, name);
	Layer *l = layerbyname(get(h, K_MAP), n, NULL);
	int nn = 0, *node = NULL, *prev, *done, i, j, k, u, s, e, np = 0, ne = 0, *path = NULL;
	double *dist, *out = NULL;
	jdoubleArray r = NULL;
	free(n);
	if (!l || a == b) return NULL;
	for (i = 0; i < l->nf; i++)
		for (k = 11; k <= 12 && l->f[i].ncol >= 3; k++) {
			int id = atoi(column(&l->f[i], k));
			for (j = 0; j < nn && node[j] != id; j++);
			if (j == nn) push(&node, &nn, id);
		}
	dist = malloc((nn + 1) * sizeof *dist);
	prev = malloc((nn + 1) * sizeof *prev);
	done = calloc(nn + 1, sizeof *done);
	for (i = 0; i < nn; i++) {
		dist[i] = node[i] == a ? 0 : INFINITY;
		prev[i] = -1;
	}
	for (;;) {
		for (u = -1, i = 0; i < nn; i++)
			if (!done[i] && isfinite(dist[i]) && (u < 0 || dist[i] < dist[u])) u = i;
		if (u < 0 || node[u] == b) break;
		done[u] = 1;
		for (i = 0; i < l->nf; i++) {
			Feat *f = &l->f[i];
			if (f->ncol < 3) continue;
			s = atoi(column(f, 11));
			e = atoi(column(f, 12));
			if (s != node[u] && e != node[u]) continue;
			for (j = 0; j < nn && node[j] != (s == node[u] ? e : s); j++);
			double len = atof(column(f, 10));
			if (j < nn && dist[u] + len < dist[j]) {
				dist[j] = dist[u] + len;
				prev[j] = i;
			}
		}
	}
	if (u >= 0 && node[u] == b) {
		/* walks back from b, then lays the edges' points out from a */
		for (k = u; node[k] != a;) {
			Feat *f = &l->f[prev[k]];
			push(&path, &ne, prev[k]);
			s = atoi(column(f, 11));
			for (j = 0; j < nn && node[j] != (s == node[k] ? atoi(column(f, 12)) : s); j++);
			k = j;
		}
		for (i = 0, j = 1; i < ne; i++) j += 2 * l->f[path[i]].g.n;
		out = malloc(j * sizeof *out);
		for (i = ne - 1, k = a; i >= 0; i--) {
			Feat *f = &l->f[path[i]];
			int fwd = atoi(column(f, 11)) == k, c;
			for (j = 0; j < f->g.n; j++) {
				c = fwd ? j : f->g.n - 1 - j;
				if (np && j == 0) continue;
				out[1 + 2 * np] = f->g.xy[2 * c];
				out[2 + 2 * np] = f->g.xy[2 * c + 1];
				np++;
			}
			k = fwd ? atoi(column(f, 12)) : atoi(column(f, 11));
		}
		out[0] = np;
		r = (*env)->NewDoubleArray(env, 1 + 2 * np);
		(*env)->SetDoubleArrayRegion(env, r, 0, 1 + 2 * np, out);
	}
	free(node); free(dist); free(prev); free(done); free(path); free(out);
	return r;
}

/* ---- eMyLayer ---- */

J(jstring, eMyLayer_GetName, jint h) { Layer *l = get(h, K_LAYER); return (*env)->NewStringUTF(env, l ? l->name : ""); }
J(jint, eMyLayer_GetHighlightStyle, jint h) { Layer *l = get(h, K_LAYER); return l ? l->style : 0; }
J(jint, eMyLayer_GetThemeClause, jint h) { Layer *l = get(h, K_LAYER); return l ? l->theme : 0; }
J(jint, eMyLayer_GetThemeLabel, jint h) { Layer *l = get(h, K_LAYER); return l ? l->label : 0; }
J(jfloat, eMyLayer_GetGeometryHeight, jint h) { Layer *l = get(h, K_LAYER); return l ? l->height : 0; }

J(void, eMyLayer_SetLabelTexture, jint h, jint fid, jint tex, jint w, jint hh)
{
	Layer *l = get(h, K_LAYER);
	int i;
	for (i = 0; l && i < l->nf; i++)
		if (l->f[i].id == fid) {
			l->f[i].tex = tex;
			l->f[i].tw = w;
			l->f[i].th = hh;
		}
}

/* Query type 0 gives every feature, 1 those the where clause matches (all without one), 2 only
 * those it matches. */
J(jint, eMyLayer_Query, jint h, jint q, jstring key)
{
	Layer *l = get(h, K_LAYER);
	Qdef *d = get(q, K_QDEF);
	int r = newrs(l ? h : 0), i;
	RS *rs = get(r, K_RS);
	for (i = 0; l && d && i < l->nf; i++)
		if (d->type == 0 || (d->type == 1 && !d->where) || (d->where && matches(&l->f[i], d->where)))
			push(&rs->row, &rs->n, i);
	return r;
}

/* ---- eMyResultSet ---- */

J(jint, eMyResultSet_Create) { return newrs(0); }
J(void, eMyResultSet_Reset, jint h) { RS *r = get(h, K_RS); if (r) r->cur = -1; }

J(jint, eMyResultSet_HasNext, jint h)
{
	RS *r = get(h, K_RS);
	if (!r || r->cur + 1 >= r->n) return 0;
	r->cur++;
	return 1;
}

J(jint, eMyResultSet_GetID, jint h) { Feat *f = rsfeat(h); return f ? f->id : 0; }
J(jint, eMyResultSet_GetInteger, jint h, jint i) { Feat *f = rsfeat(h); return f ? atoi(column(f, i)) : 0; }
J(jdouble, eMyResultSet_GetDouble, jint h, jint i) { Feat *f = rsfeat(h); return f ? atof(column(f, i)) : 0; }
J(jstring, eMyResultSet_GetString, jint h, jint i) { Feat *f = rsfeat(h); return (*env)->NewStringUTF(env, f ? column(f, i) : ""); }

static const char *byname(JNIEnv *env, jint h, jstring name)
{
	Feat *f = rsfeat(h);
	char *n = jstr(env, name);
	const char *v = f ? field(f, n) : "";
	free(n);
	return v;
}

J(jint, eMyResultSet_GetIntegerS, jint h, jstring n) { return atoi(byname(env, h, n)); }
J(jdouble, eMyResultSet_GetDoubleS, jint h, jstring n) { return atof(byname(env, h, n)); }
J(jstring, eMyResultSet_GetStringS, jint h, jstring n) { return (*env)->NewStringUTF(env, byname(env, h, n)); }

J(jdoubleArray, eMyResultSet_GetGeometryData, jint h)
{
	Feat *f = rsfeat(h);
	int n = f ? f->g.n : 0;
	jdouble head[2];
	jdoubleArray r = (*env)->NewDoubleArray(env, 2 + 2 * n);
	head[0] = f ? f->g.type : 0;
	head[1] = n;
	(*env)->SetDoubleArrayRegion(env, r, 0, 2, head);
	if (n) (*env)->SetDoubleArrayRegion(env, r, 2, 2 * n, f->g.xy);
	return r;
}

/* ---- eMySelection ---- */

J(jint, eMySelection_Add, jint h, jint id)
{
	Sel *s = get(h, K_SEL);
	int i;
	if (!s) return 0;
	for (i = 0; i < s->n; i++)
		if (s->id[i] == id) return 1;
	push(&s->id, &s->n, id);
	return 1;
}

J(jint, eMySelection_Remove, jint h, jint id)
{
	Sel *s = get(h, K_SEL);
	int i;
	for (i = 0; s && i < s->n; i++)
		if (s->id[i] == id) {
			memmove(&s->id[i], &s->id[i + 1], (s->n - i - 1) * sizeof(int));
			s->n--;
			return 1;
		}
	return 0;
}

J(jint, eMySelection_RemoveAll, jint h) { Sel *s = get(h, K_SEL); if (s) s->n = 0; return s != NULL; }
J(jint, eMySelection_GetCount, jint h) { Sel *s = get(h, K_SEL); return s ? s->n : 0; }
J(jint, eMySelection_GetLayer, jint h) { Sel *s = get(h, K_SEL); return s ? s->layer : 0; }
J(void, eMySelection_SetLayer, jint h, jint l) { Sel *s = get(h, K_SEL); if (s) s->layer = l; }

J(jint, eMySelection_ToResultSet, jint h)
{
	Sel *s = get(h, K_SEL);
	Layer *l = s ? get(s->layer, K_LAYER) : NULL;
	int r = newrs(l ? s->layer : 0), i, j;
	RS *rs = get(r, K_RS);
	for (i = 0; l && i < s->n; i++)
		for (j = 0; j < l->nf; j++)
			if (l->f[j].id == s->id[i]) {
				push(&rs->row, &rs->n, j);
				break;
			}
	return r;
}

/* ---- queries, clauses, themes, styles ---- */

J(jint, eMyQueryDefn_Create) { return make(K_QDEF, sizeof(Qdef)); }
J(void, eMyQueryDefn_SetQueryType, jint h, jint t) { Qdef *q = get(h, K_QDEF); if (q) q->type = t; }
J(void, eMyQueryDefn_SetWhereClause, jint h, jstring w) { Qdef *q = get(h, K_QDEF); if (q) q->where = jstr(env, w); }

J(jint, eMyClauseDefn_create) { return make(K_CLAUSE, sizeof(Clause)); }
J(void, eMyClauseDefn_setStyle, jint h, jint s) { Clause *c = get(h, K_CLAUSE); if (c) c->style = s; }
J(void, eMyClauseDefn_setName, jint h, jstring n) { Clause *c = get(h, K_CLAUSE); if (c) c->name = jstr(env, n); }
J(void, eMyClauseDefn_setWhereClause, jint h, jstring w) { Clause *c = get(h, K_CLAUSE); if (c) c->where = jstr(env, w); }

J(jint, eMyThemeClause_AddClauseDefn, jint h, jint c)
{
	Theme *t = get(h, K_THEME);
	if (!t || !get(c, K_CLAUSE)) return 0;
	push(&t->clause, &t->n, c);
	return 1;
}

J(void, eMyThemeClause_SetVisible, jint h, jint v) { Theme *t = get(h, K_THEME); if (t) t->visible = v; }

J(jint, eMyThemeLabel_GetFieldIndex, jint h) { Label *l = get(h, K_LABEL); return l ? l->field : 0; }
J(jint, eMyThemeLabel_GetVisible, jint h) { Label *l = get(h, K_LABEL); return l ? l->visible : 0; }
J(void, eMyThemeLabel_SetMaxZoom, jint h, jdouble z) { Label *l = get(h, K_LABEL); if (l) l->maxz = z; }
J(void, eMyThemeLabel_SetMinZoom, jint h, jdouble z) { Label *l = get(h, K_LABEL); if (l) l->minz = z; }

J(jint, eMyStyle_Create) { return make(K_STYLE, sizeof(Style)); }
J(void, eMyStyle_SetAlpha, jint h, jint v) { Style *s = get(h, K_STYLE); if (s) s->alpha = v; }
J(void, eMyStyle_SetBrushColor, jint h, jint v) { Style *s = get(h, K_STYLE); if (s) s->brush = v; }
J(void, eMyStyle_SetPenColor, jint h, jint v) { Style *s = get(h, K_STYLE); if (s) s->pen = v; }
J(void, eMyStyle_SetPenWidth, jint h, jint v) { Style *s = get(h, K_STYLE); if (s) s->width = v; }

/* ---- tracking layers and their events ---- */

J(jint, eMyTrackingLayer_Create, jstring name)
{
	Track *t = calloc(1, sizeof *t);
	t->name = jstr(env, name);
	t->visible = 1;
	return put(K_TL, t);
}

static int addevent(JNIEnv *env, jint h, jint geom, jint style, jstring label, int line, int bw, int bh, float size)
{
	Track *t = get(h, K_TL);
	Geom *g = get(geom, K_GEOM);
	Event *e;
	int eh;
	if (!t || !g) return 0;
	e = calloc(1, sizeof *e);
	e->g = gcopy(g);
	e->style = style;
	e->label = jstr(env, label);
	e->line = line;
	e->bw = bw;
	e->bh = bh;
	e->size = size;
	eh = put(K_EVENT, e);
	push(&t->ev, &t->n, eh);
	return eh;
}

J(jint, eMyTrackingLayer_AddEventPoint, jint h, jint geom, jint gt, jint style, jstring label,
		jintArray argb, jint w, jint hh, jfloat z)
{
	return addevent(env, h, geom, style, label, 0, w, hh, z);
}

J(jint, eMyTrackingLayer_AddEventLine, jint h, jint geom, jint gt, jint style, jstring label, jfloat width)
{
	return addevent(env, h, geom, style, label, 1, 0, 0, width);
}

/* The index of the last event with this label, -1 if none. */
J(jint, eMyTrackingLayer_GetIndex, jint h, jstring label)
{
	Track *t = get(h, K_TL);
	char *s = jstr(env, label);
	int i, r = -1;
	for (i = 0; t && i < t->n; i++) {
		Event *e = get(t->ev[i], K_EVENT);
		if (e && !strcmp(e->label, s)) r = i;
	}
	free(s);
	return r;
}

J(jint, eMyTrackingLayer_GetAt, jint h, jint i)
{
	Track *t = get(h, K_TL);
	return t && i >= 0 && i < t->n ? t->ev[i] : 0;
}

J(void, eMyTrackingLayer_ClearEvents, jint h) { Track *t = get(h, K_TL); if (t) t->n = t->nhit = 0; }

/* Removes every event with this label: 1 if there was one. */
J(jint, eMyTrackingLayer_RemoveS, jint h, jstring label)
{
	Track *t = get(h, K_TL);
	char *s = jstr(env, label);
	int i, n = 0, removed = 0;
	for (i = 0; t && i < t->n; i++) {
		Event *e = get(t->ev[i], K_EVENT);
		if (e && !strcmp(e->label, s)) removed = 1;
		else t->ev[n++] = t->ev[i];
	}
	if (t) {
		t->n = n;
		if (removed) t->nhit = 0;
	}
	free(s);
	return removed;
}

J(jint, eMyTrackingLayer_GetCount, jint h) { Track *t = get(h, K_TL); return t ? t->n : 0; }
J(void, eMyTrackingLayer_SetVisible, jint h, jint v) { Track *t = get(h, K_TL); if (t) t->visible = v != 0; }
J(jint, eMyTrackingLayer_IsVisible, jint h) { Track *t = get(h, K_TL); return t ? t->visible : 0; }
J(void, eMyTrackingLayer_SetMaxZoom, jint h, jdouble z) { Track *t = get(h, K_TL); if (t) t->maxz = z; }
J(void, eMyTrackingLayer_SetMinZoom, jint h, jdouble z) { Track *t = get(h, K_TL); if (t) t->minz = z; }
J(void, eMyTrackingLayer_SetScaleCur, jint h, jfloat s) { Track *t = get(h, K_TL); if (t) t->scur = s; }
J(void, eMyTrackingLayer_SetScaleMin, jint h, jfloat s) { Track *t = get(h, K_TL); if (t) t->smin = s; }
J(void, eMyTrackingLayer_SetScaleMax, jint h, jfloat s) { Track *t = get(h, K_TL); if (t) t->smax = s; }

J(jintArray, eMyTrackingLayer_GetSelectionIndexs, jint h)
{
	Track *t = get(h, K_TL);
	int n = t ? t->nhit : 0;
	jintArray r = (*env)->NewIntArray(env, n);
	if (n) (*env)->SetIntArrayRegion(env, r, 0, n, t->hit);
	return r;
}

J(jstring, eMyGeoEvent_GetTag, jint h) { Event *e = get(h, K_EVENT); return (*env)->NewStringUTF(env, e ? e->label : ""); }
J(jint, eMyGeoEvent_GetTextureID, jint h) { return 0; }

/* ---- points, rectangles, draw param, transform ---- */

J(jint, eMyPoint2D_Create) { return newpt(K_PT2, 0, 0); }
J(jint, eMyPoint2D_Createxy, jdouble x, jdouble y) { return newpt(K_PT2, x, y); }
J(void, eMyPoint2D_Setx, jint h, jdouble v) { Pt *p = get(h, K_PT2); if (p) p->x = v; }
J(void, eMyPoint2D_Sety, jint h, jdouble v) { Pt *p = get(h, K_PT2); if (p) p->y = v; }
J(jdouble, eMyPoint2D_Getx, jint h) { Pt *p = get(h, K_PT2); return p ? p->x : 0; }
J(jdouble, eMyPoint2D_Gety, jint h) { Pt *p = get(h, K_PT2); return p ? p->y : 0; }
J(jint, eMyPoint3D_Create) { return newpt(K_PT3, 0, 0); }
J(jdouble, eMyPoint3D_Getx, jint h) { Pt *p = get(h, K_PT3); return p ? p->x : 0; }
J(jdouble, eMyPoint3D_Gety, jint h) { Pt *p = get(h, K_PT3); return p ? p->y : 0; }

J(jint, eMyRect2D_Create) { return make(K_RECT, sizeof(Rect)); }

J(jint, eMyRect2D_CreateXY, jdouble x0, jdouble y0, jdouble x1, jdouble y1)
{
	Rect *r = malloc(sizeof *r);
	r->x0 = x0; r->y0 = y0; r->x1 = x1; r->y1 = y1;
	return put(K_RECT, r);
}

J(jint, eMyRect2D_GetCenter, jint h) { Rect *r = get(h, K_RECT); return r ? newpt(K_PT2, (r->x0 + r->x1) / 2, (r->y0 + r->y1) / 2) : 0; }
J(jdouble, eMyRect2D_GetMinX, jint h) { Rect *r = get(h, K_RECT); return r ? r->x0 : 0; }
J(jdouble, eMyRect2D_GetMinY, jint h) { Rect *r = get(h, K_RECT); return r ? r->y0 : 0; }
J(jdouble, eMyRect2D_GetMaxX, jint h) { Rect *r = get(h, K_RECT); return r ? r->x1 : 0; }
J(jdouble, eMyRect2D_GetMaxY, jint h) { Rect *r = get(h, K_RECT); return r ? r->y1 : 0; }

/* The draw param's map: the one whose view it is. */
static Map *dpmap(jint h, View **v)
{
	*v = get(h, K_DP);
	return *v ? get((*v)->map, K_MAP) : NULL;
}

J(jfloat, eMyDrawParam_GetZoomRatio, jint h) { View *v = get(h, K_DP); return v ? (jfloat) v->ratio : 0; }
J(void, eMyDrawParam_SetZoomRatioMax, jint h, jfloat z) { View *v = get(h, K_DP); if (v) v->zmax = z; }
J(void, eMyDrawParam_SetZoomRatioMin, jint h, jfloat z) { View *v = get(h, K_DP); if (v) v->zmin = z; }

J(jint, eMyDrawParam_ScreenToWorld, jint h, jfloat sx, jfloat sy)
{
	View *v;
	Map *m = dpmap(h, &v);
	double x = 0, y = 0;
	if (m) s2w(m, v, sx, sy, &x, &y);
	return newpt(K_PT2, x, y);
}

J(jint, eMyDrawParam_WorldToScreen, jint h, jfloat x, jfloat y)
{
	View *v;
	Map *m = dpmap(h, &v);
	double sx = 0, sy = 0;
	if (m) w2s(m, v, x, y, &sx, &sy);
	return newpt(K_PT3, sx, sy);
}

J(void, eMyDrawParam_setRotateAxesW, jint h, jint pt)
{
	View *v = get(h, K_DP);
	Pt *p = get(pt, K_PT2);
	if (v && p) {
		v->axis = 1;
		v->ax = p->x;
		v->ay = p->y;
	}
}

J(jint, eMyTransform_LocalCoordinateToMapCoordinate, jdouble x, jdouble y) { return newpt(K_PT2, x, y); }

/* ---- OGC geometries ---- */

static jint gclone(jint h) { Geom *g = get(h, K_GEOM); Geom *c; if (!g) return 0; c = malloc(sizeof *c); *c = gcopy(g); return put(K_GEOM, c); }
static jint gtype(jint h) { Geom *g = get(h, K_GEOM); return g ? g->type : -1; }

static jint fromarrays(JNIEnv *env, int type, jdoubleArray xs, jdoubleArray ys)
{
	int n = (*env)->GetArrayLength(env, xs);
	double *x = (*env)->GetDoubleArrayElements(env, xs, NULL), *y = (*env)->GetDoubleArrayElements(env, ys, NULL);
	int h = newgeom(type, n, x, y);
	(*env)->ReleaseDoubleArrayElements(env, xs, x, JNI_ABORT);
	(*env)->ReleaseDoubleArrayElements(env, ys, y, JNI_ABORT);
	return h;
}

J(jint, ogc_eMyOGCPoint_Create) { return newgeom(0, 0, NULL, NULL); }
J(jint, ogc_eMyOGCPoint_Create2, jdouble x, jdouble y) { return newgeom(0, 1, &x, &y); }
J(jint, ogc_eMyOGCPoint_GetGeometryTypeId, jint h) { return gtype(h); }
J(jint, ogc_eMyOGCPoint_Clone, jint h) { return gclone(h); }
J(jint, ogc_eMyOGCPoint_IsEmpty, jint h) { Geom *g = get(h, K_GEOM); return !g || !g->n; }
J(jdouble, ogc_eMyOGCPoint_GetX, jint h) { Geom *g = get(h, K_GEOM); return g && g->n ? g->xy[0] : 0; }
J(jdouble, ogc_eMyOGCPoint_GetY, jint h) { Geom *g = get(h, K_GEOM); return g && g->n ? g->xy[1] : 0; }
J(jint, ogc_eMyOGCLineString_Create) { return newgeom(1, 0, NULL, NULL); }
J(jint, ogc_eMyOGCLineString_Create2, jdoubleArray xs, jdoubleArray ys) { return fromarrays(env, 1, xs, ys); }
J(jint, ogc_eMyOGCLineString_GetGeometryTypeId, jint h) { return gtype(h); }
J(jint, ogc_eMyOGCLineString_Clone, jint h) { return gclone(h); }
J(jint, ogc_eMyOGCPolygon_Create) { return newgeom(3, 0, NULL, NULL); }
J(jint, ogc_eMyOGCPolygon_Create2, jdoubleArray xs, jdoubleArray ys) { return fromarrays(env, 3, xs, ys); }
J(jint, ogc_eMyOGCPolygon_GetGeometryTypeId, jint h) { return gtype(h); }
J(jint, ogc_eMyOGCPolygon_Clone, jint h) { return gclone(h); }
