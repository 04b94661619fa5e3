/*
 * Stand-in for the ExpEther manager library "eem" (libeem.so) that the device API binds through
 * JNA (com.zenlabex.jp.eem.api.internal.ExpEtherNativeLibrary). The boards themselves can't be
 * had here: this library keeps a few simulated EESV and EEIO boards in memory (MAC-based ids,
 * sparse registers, 2 KB EEPROM, MMS flash), fills eem_eesv_t / eem_eeio_t for them, and sends
 * the registered callbacks their events from a manager thread: device added when the manager
 * starts, device updated when a board's VLAN id, power, connection or path status changes,
 * interrupt vector when a reset (PERST, soft reset, reset frame) sets an interrupt cause,
 * connection status when an EEIO joins or leaves an EESV's group (the EESV's first free down port
 * takes it), path status when an EESV's link-error register marks or clears a link fault (bit
 * 16 + path) under a connected EEIO, notification status when the monitor of a board is stopped
 * or restarted (a monitored board notifies link down and up on both paths: ecd_state[0..3]).
 * Cause registers are write-1-to-clear; every other register and EEPROM word reads back what was
 * written.
 */
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

enum { EEM_OK = 0, EEM_EINVAL = 1, EEM_ERANGE = 2, EEM_ENOENT = 3, EEM_ENOMEM = 5 };
enum { EVT_NEW = 0, EVT_UPDATE = 1, EVT_CONN = 2, EVT_INTVEC = 3, EVT_PATH = 4, EVT_NOTIFY = 5, EVT_MAX = 6 };

typedef struct { int count, interval; } eem_retry_t;
typedef struct {
    uint64_t ecd_id, ecd_recvtime[4], ecd_updatetime;
    int ecd_state[4], ecd_uidsw, ecd_power, ecd_port0_link, ecd_port1_link;
    short ecd_vlan_id;
    uint8_t ecd_macaddr[6], ecd_swstatus[3], ecd_vlan_mode, ecd_flowid, ecd_type, ecd_linkstatus,
            ecd_int_vector, ecd_ver, ecd_pad1[7];
} eem_com_dev_t;
typedef struct {
    int pre_base_upper, pre_limit_upper;
    short memory_base, memory_limit, pre_memory_base, pre_memory_limit;
    uint8_t pri_bus, sec_bus, sub_bus, command, pad[4];
} eem_com_port_s;
typedef struct { eem_com_port_s com_port; uint8_t port_status[2], io_mac[6]; } eem_down_port_t;
typedef struct { eem_com_dev_t com; eem_com_port_s up_port; eem_down_port_t down[16]; } eem_eesv_t;
typedef struct {
    eem_com_dev_t com;
    int class_code;
    short device_id, vendor_id, mr_resource_num;
    uint8_t sermacaddr[6], substate[2], link0fault, link1fault, pcie_presence, pad[3];
} eem_eeio_t;
typedef void (*eem_cbfunc_t)(uint64_t id, int event, void *userdata);

#define MAX_REGS 1024
#define MMS_WORDS (1024 * 32)
typedef struct device {
    int present, eesv, monitored;
    struct device *host; int port; /* an EEIO's EESV and its down port there, while connected */
    eem_eesv_t sv;   /* the EESV view */
    eem_eeio_t io;   /* the EEIO view */
    int nregs;
    uint32_t reg_addr[MAX_REGS], reg_val[MAX_REGS];
    uint32_t eeprom[0x800 / 4];
    uint32_t *mms;   /* one block being written, then 8 committed blocks */
} device_t;

#define NDEV 5
static device_t devs[NDEV];
static pthread_mutex_t mtx = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t cond = PTHREAD_COND_INITIALIZER;
static struct { int used, event; eem_cbfunc_t fn; void *arg; } cbs[32];
static struct { uint64_t id; int event; } queue[256];
static int q_head, q_len, running, log_level = -1;
static pthread_t manager;
static unsigned long calls[4]; /* reads, writes, events, mms pages: shown by eem_stdump */

#define LOG(...) do { if (log_level >= 3) { fprintf(stderr, "eem: " __VA_ARGS__); fputc('\n', stderr); } } while (0)

static const uint32_t w1c_regs[] = { 0x1108, 0x1110, 0x1118, 0x1308, 0x1310, 0x1318, 0x1320, 0x2010, 0x2014 };
#define REG_VLAN 0x1020
#define REG_LINK_ERR 0x20f0
#define REG_PEB_MODE3 0x1338
#define REG_POWER_RESET 0x5074
#define REG_MMS_PAGE 0x57f0
#define REG_MMS_CTRL 0x57f4

static device_t *find(uint64_t id)
{
    for (int i = 0; i < NDEV; i++)
        if (devs[i].present && devs[i].sv.com.ecd_id == id) return &devs[i];
    return NULL;
}

static eem_com_dev_t *com(device_t *d) { return d->eesv ? &d->sv.com : &d->io.com; }

static uint32_t *reg(device_t *d, uint32_t addr, int create)
{
    for (int i = 0; i < d->nregs; i++)
        if (d->reg_addr[i] == addr) return &d->reg_val[i];
    if (!create || d->nregs == MAX_REGS) return NULL;
    d->reg_addr[d->nregs] = addr;
    d->reg_val[d->nregs] = 0;
    return &d->reg_val[d->nregs++];
}

static uint32_t reg_get(device_t *d, uint32_t addr) { uint32_t *r = reg(d, addr, 0); return r ? *r : 0; }
static void reg_set(device_t *d, uint32_t addr, uint32_t v) { uint32_t *r = reg(d, addr, 1); if (r) *r = v; }

/* queues an event for the manager thread; called with mtx held */
static void post(device_t *d, int event)
{
    if (!d->present || !d->monitored || q_len == 256) return;
    queue[(q_head + q_len) % 256].id = com(d)->ecd_id;
    queue[(q_head + q_len++) % 256].event = event;
    pthread_cond_signal(&cond);
}

/* a reset of the board raises the major-error cause: bit 0 of the common cause register */
static void reset_board(device_t *d)
{
    reg_set(d, 0x2010, reg_get(d, 0x2010) | 1);
    com(d)->ecd_int_vector = 1;
    LOG("0x%012llx reset, interrupt raised", (unsigned long long) com(d)->ecd_id);
    post(d, EVT_INTVEC);
}

static void connection_changed(device_t *io, device_t *sv)
{
    post(io, EVT_CONN); post(io, EVT_UPDATE);
    post(sv, EVT_CONN); post(sv, EVT_UPDATE);
}

/* EEIOs join the first EESV of their group (not the initial groups 4093, 4094) that has a free
   down port, and leave it when either board leaves the group or is deleted; a connected EEIO's
   path N is faulty while its EESV's link-error register has bit 16 + N set. Called with mtx held. */
static void relink(void)
{
    for (int i = 0; i < NDEV; i++) {
        device_t *io = &devs[i], *sv = io->host;
        if (io->eesv) continue;
        short vlan = io->io.com.ecd_vlan_id;
        if (sv && (!io->present || !sv->present || sv->sv.com.ecd_vlan_id != vlan)) {
            sv->sv.down[io->port].port_status[1] &= ~0x02;
            memset(sv->sv.down[io->port].io_mac, 0, 6);
            memset(io->io.sermacaddr, 0, 6);
            io->io.substate[1] &= ~0x02;
            io->host = NULL;
            connection_changed(io, sv);
        }
        for (int j = 0; !io->host && io->present && vlan < 4093 && j < NDEV; j++) {
            sv = &devs[j];
            if (!sv->present || !sv->eesv || sv->sv.com.ecd_vlan_id != vlan) continue;
            for (int p = 0; p < (sv->sv.com.ecd_type ? 16 : 8) && !io->host; p++) /* 40G: 16 ports */
                if (!(sv->sv.down[p].port_status[1] & 0x02)) {
                    sv->sv.down[p].port_status[1] |= 0x02;
                    memcpy(sv->sv.down[p].io_mac, io->io.com.ecd_macaddr, 6);
                    memcpy(io->io.sermacaddr, sv->sv.com.ecd_macaddr, 6);
                    io->io.substate[1] |= 0x02;
                    io->host = sv;
                    io->port = p;
                    connection_changed(io, sv);
                }
        }
        uint32_t err = io->host ? reg_get(io->host, REG_LINK_ERR) : 0;
        if (io->io.link0fault != (err >> 16 & 1) || io->io.link1fault != (err >> 17 & 1)) {
            io->io.link0fault = err >> 16 & 1;
            io->io.link1fault = err >> 17 & 1;
            post(io, EVT_PATH); post(io, EVT_UPDATE);
        }
    }
}

static void put_string(device_t *d, int addr, const char *s)
{
    for (int i = 0; s[i]; i++)
        d->eeprom[(addr + i) / 4] |= (uint32_t) (uint8_t) s[i] << (24 - 8 * ((addr + i) % 4));
}

/* one simulated board; type/revision pick the API's address table, vlan its group */
static device_t *add_board(int n, int eesv, int ver, int devid, int rev, int vlan, int power)
{
    device_t *d = &devs[n];
    memset(d, 0, sizeof *d);
    d->present = d->monitored = 1;
    d->eesv = eesv;
    eem_com_dev_t *c = com(d);
    uint8_t mac[6] = { 0x00, 0x60, 0xb9, 0x00, eesv ? 0x00 : 0x10, (uint8_t) (n + 1) };
    memcpy(c->ecd_macaddr, mac, 6);
    for (int i = 0; i < 6; i++) c->ecd_id = c->ecd_id << 8 | mac[i];
    d->sv.com.ecd_id = c->ecd_id; /* find() looks here for both kinds */
    c->ecd_ver = ver;
    c->ecd_vlan_id = vlan;
    c->ecd_power = power;
    c->ecd_port0_link = c->ecd_port1_link = 1;
    for (int i = 0; i < 4; i++) c->ecd_state[i] = 1;
    c->ecd_linkstatus = 3;
    reg_set(d, ver ? 0x100000 : 0x00, (uint32_t) devid << 16 | 0x1033);
    reg_set(d, ver ? 0x100008 : 0x08, rev);
    reg_set(d, REG_VLAN, 0x20000 | vlan);      /* rotary switch 2 in bits 16-19 */
    reg_set(d, 0x5170, 0x00010203);            /* FPGA version */
    reg_set(d, 0x1910, 0xffff); reg_set(d, 0x2208, 0xffff); /* reportable error masks */
    reg_set(d, 0x2188, 0x300);                 /* min RTT result */
    return d;
}

static void create_boards(void)
{
    char s[32];
    /* EESV 1G (type 0), group 16, with EEIO 1 on port 0 */
    device_t *a = add_board(0, 1, 0, 13, 0x20, 16, 1);
    /* EESV 1G (type 0), initial group, powered off */
    device_t *b = add_board(1, 1, 0, 13, 0x20, 4094, 0);
    /* EESV 40G with 16 ports (type 2) */
    device_t *c = add_board(2, 1, 0, 0x14, 0x01, 4094, 1);
    c->sv.com.ecd_type = 1;
    /* EEIO 1G v1 (type 0) in group 16, and EEIO v2 (address table 3) in the initial group */
    device_t *e = add_board(3, 0, 0, 13, 0x20, 16, 1);
    device_t *f = add_board(4, 0, 1, 13, 0x10, 4093, 1);
    device_t *sv[] = { a, b, c };
    for (int i = 0; i < 3; i++) {
        reg_set(sv[i], 0x1340, 1);               /* GPIO: EESV type SA */
        sprintf(s, "SN-EESV-%04d", i + 1);
        put_string(sv[i], 0x300, s);
        put_string(sv[i], 0x320, i == 2 ? "EESV 40G" : "EESV 1G");
        put_string(sv[i], 0x340, "HOST-0001");
        put_string(sv[i], 0x360, "server01");
        sv[i]->eeprom[(i == 2 ? 0x388 : 0x2fc) / 4] = 0x01000100;
    }
    put_string(e, 0x300, "SN-EEIO-0001");
    put_string(e, 0x320, "EEIO 1G");
    e->eeprom[0x2fc / 4] = 0x01000100;
    put_string(f, 0x400, "SN-EEIO-0002");
    put_string(f, 0x420, "EEIO 10G v2");
    f->eeprom[0x33c / 4] = 0x01000100;
    reg_set(f, 0x1340, 0x01000000);            /* GPIO0 high: the system runs */
    f->io.mr_resource_num = 0;
    for (device_t **io = (device_t *[]) { e, f, NULL }; *io; io++) {
        (*io)->io.pcie_presence = 1;
        (*io)->io.class_code = 0x020000;
        (*io)->io.vendor_id = (short) 0x8086;
        (*io)->io.device_id = 0x10fb;
    }
    /* EEIO 1 on port 0 of EESV a: connection and MAC table entry (bit 24: valid) */
    relink();
    const uint8_t *m = e->io.com.ecd_macaddr;
    reg_set(a, 0x1100, (uint32_t) m[3] << 24 | m[2] << 16 | m[1] << 8 | m[0]);
    reg_set(a, 0x1104, 1u << 24 | m[5] << 8 | m[4]);
}

static void *manager_loop(void *unused)
{
    pthread_mutex_lock(&mtx);
    while (running) {
        if (q_len == 0) { pthread_cond_wait(&cond, &mtx); continue; }
        uint64_t id = queue[q_head].id;
        int event = queue[q_head].event;
        q_head = (q_head + 1) % 256;
        q_len--;
        calls[2]++;
        for (int i = 0; i < 32; i++) {
            if (!cbs[i].used || cbs[i].event != event) continue;
            eem_cbfunc_t fn = cbs[i].fn;
            void *arg = cbs[i].arg;
            pthread_mutex_unlock(&mtx);
            fn(id, event, arg);
            pthread_mutex_lock(&mtx);
        }
    }
    pthread_mutex_unlock(&mtx);
    return unused;
}

int eem_set_loglevel(int level) { log_level = level; return EEM_OK; }

int eem_init_manager(void *config, int flags)
{
    pthread_mutex_lock(&mtx);
    log_level = flags;
    create_boards();
    q_head = q_len = 0;
    pthread_mutex_unlock(&mtx);
    LOG("manager initialised for %s", config ? (char *) config : "(none)");
    return EEM_OK;
}

int eem_start_manager(void)
{
    pthread_mutex_lock(&mtx);
    if (running) { pthread_mutex_unlock(&mtx); return EEM_OK; }
    running = 1;
    for (int i = 0; i < NDEV; i++)
        if (devs[i].present) {
            LOG("found %s 0x%012llx", devs[i].eesv ? "EESV" : "EEIO", (unsigned long long) com(&devs[i])->ecd_id);
            post(&devs[i], EVT_NEW);
        }
    pthread_mutex_unlock(&mtx);
    return pthread_create(&manager, NULL, manager_loop, NULL) ? EEM_ENOMEM : EEM_OK;
}

int eem_fini_manager(void)
{
    pthread_mutex_lock(&mtx);
    int was = running;
    running = 0;
    pthread_cond_broadcast(&cond);
    pthread_mutex_unlock(&mtx);
    if (was) pthread_join(manager, NULL);
    pthread_mutex_lock(&mtx);
    for (int i = 0; i < NDEV; i++) { free(devs[i].mms); devs[i].mms = NULL; devs[i].present = 0; }
    pthread_mutex_unlock(&mtx);
    LOG("manager stopped");
    return EEM_OK;
}

int eem_register_callback(int event, eem_cbfunc_t fn, void *arg, void **handle)
{
    if (event < 0 || event >= EVT_MAX || !fn || !handle) return EEM_EINVAL;
    pthread_mutex_lock(&mtx);
    int i = 0;
    while (i < 32 && cbs[i].used) i++;
    if (i < 32) {
        cbs[i].used = 1; cbs[i].event = event; cbs[i].fn = fn; cbs[i].arg = arg;
        *handle = &cbs[i];
    }
    pthread_mutex_unlock(&mtx);
    return i < 32 ? EEM_OK : EEM_ENOMEM;
}

int eem_unregister_callback(void *handle)
{
    int i = (int) (((char *) handle - (char *) cbs) / sizeof cbs[0]);
    if (!handle || i < 0 || i >= 32 || (void *) &cbs[i] != handle || !cbs[i].used) return EEM_EINVAL;
    pthread_mutex_lock(&mtx);
    cbs[i].used = 0;
    pthread_mutex_unlock(&mtx);
    return EEM_OK;
}

/* ---- device lists ---- */
static int idlist(int eesv, int gid, uint64_t since, uint64_t **list, int *count)
{
    if (!list || !count) return EEM_EINVAL;
    pthread_mutex_lock(&mtx);
    uint64_t *ids = malloc(sizeof(uint64_t) * NDEV);
    int n = 0;
    for (int i = 0; ids && i < NDEV; i++) {
        eem_com_dev_t *c = com(&devs[i]);
        if (devs[i].present && devs[i].eesv == eesv && (gid < 0 || c->ecd_vlan_id == gid)
                && c->ecd_updatetime >= since)
            ids[n++] = c->ecd_id;
    }
    pthread_mutex_unlock(&mtx);
    *list = ids;
    *count = n;
    return ids ? EEM_OK : EEM_ENOMEM;
}
int eem_get_eesvids(uint64_t **l, int *n) { return idlist(1, -1, 0, l, n); }
int eem_get_eeioids(uint64_t **l, int *n) { return idlist(0, -1, 0, l, n); }
int eem_get_update_eesvids(uint64_t u, uint64_t **l, int *n) { return idlist(1, -1, u, l, n); }
int eem_get_update_eeioids(uint64_t u, uint64_t **l, int *n) { return idlist(0, -1, u, l, n); }
int eem_get_group_eesvids(short g, uint64_t **l, int *n) { return idlist(1, g, 0, l, n); }
int eem_get_group_eeioids(short g, uint64_t **l, int *n) { return idlist(0, g, 0, l, n); }
int eem_free_idlist(uint64_t *p) { free(p); return EEM_OK; }

/* ---- device information ---- */
static int get_dev(uint64_t id, int eesv, void *out)
{
    if (!out) return EEM_EINVAL;
    pthread_mutex_lock(&mtx);
    device_t *d = find(id);
    int ret = (d && d->eesv == eesv) ? EEM_OK : EEM_ENOENT;
    if (ret == EEM_OK) {
        if (eesv) memcpy(out, &d->sv, sizeof d->sv);
        else memcpy(out, &d->io, sizeof d->io);
    }
    pthread_mutex_unlock(&mtx);
    return ret;
}
int eem_get_eesv(uint64_t id, eem_eesv_t *p) { return get_dev(id, 1, p); }
int eem_get_eeio(uint64_t id, eem_eeio_t *p) { return get_dev(id, 0, p); }

static int delete_dev(uint64_t id, int eesv)
{
    pthread_mutex_lock(&mtx);
    device_t *d = find(id);
    int ret = (d && d->eesv == eesv) ? EEM_OK : EEM_ENOENT;
    if (ret == EEM_OK) d->present = 0;
    relink();
    pthread_mutex_unlock(&mtx);
    return ret;
}
int eem_delete_eesv(uint64_t id) { return delete_dev(id, 1); }
int eem_delete_eeio(uint64_t id) { return delete_dev(id, 0); }

static int monitor(uint64_t id, int on)
{
    pthread_mutex_lock(&mtx);
    device_t *d = find(id);
    if (d && d->monitored != on) {
        for (int i = 0; i < 4; i++) com(d)->ecd_state[i] = on;
        d->monitored = 1; /* a monitor being stopped still reports its stop */
        post(d, EVT_NOTIFY);
        d->monitored = on;
    }
    pthread_mutex_unlock(&mtx);
    return d ? EEM_OK : EEM_ENOENT;
}
int eem_stop_monitor(uint64_t id) { return monitor(id, 0); }
int eem_restart_monitor(uint64_t id) { return monitor(id, 1); }

int eem_set_vlanid(uint64_t id, short vlan, eem_retry_t *retry, int flags)
{
    if (vlan < 1 || vlan > 4094) return EEM_ERANGE;
    pthread_mutex_lock(&mtx);
    device_t *d = find(id);
    if (d) {
        com(d)->ecd_vlan_id = vlan;
        reg_set(d, REG_VLAN, (reg_get(d, REG_VLAN) & ~0xfffu) | (uint32_t) vlan);
        post(d, EVT_UPDATE);
        relink();
    }
    pthread_mutex_unlock(&mtx);
    return d ? EEM_OK : EEM_ENOENT;
}

int eem_send_resetframe(uint64_t id, char port, eem_retry_t *retry, int flags)
{
    pthread_mutex_lock(&mtx);
    device_t *d = find(id);
    if (d) reset_board(d);
    pthread_mutex_unlock(&mtx);
    return d ? EEM_OK : EEM_ENOENT;
}

/* ---- registers ---- */
static int reg_check(uint64_t id, uint32_t addr, device_t **d)
{
    if (addr % 4) return EEM_EINVAL;
    *d = find(id);
    return *d ? EEM_OK : EEM_ENOENT;
}

int eem_read_register(uint64_t id, uint32_t addr, uint32_t *data, eem_retry_t *retry, int flags)
{
    device_t *d;
    pthread_mutex_lock(&mtx);
    int ret = data ? reg_check(id, addr, &d) : EEM_EINVAL;
    if (ret == EEM_OK) { *data = reg_get(d, addr); calls[0]++; }
    pthread_mutex_unlock(&mtx);
    return ret;
}

/* what a board does on a register write */
static void reg_write(device_t *d, uint32_t addr, uint32_t v)
{
    calls[1]++;
    for (unsigned i = 0; i < sizeof w1c_regs / sizeof w1c_regs[0]; i++)
        if (w1c_regs[i] == addr) {
            reg_set(d, addr, reg_get(d, addr) & ~v);
            if (!reg_get(d, 0x2010)) com(d)->ecd_int_vector = 0;
            return;
        }
    reg_set(d, addr, v);
    if (addr == REG_LINK_ERR && d->eesv) relink();
    if (addr == REG_POWER_RESET && (v & 1) && !com(d)->ecd_power) {
        com(d)->ecd_power = 1;
        LOG("0x%012llx powered on", (unsigned long long) com(d)->ecd_id);
        post(d, EVT_UPDATE);
    }
    if ((addr == REG_POWER_RESET && (v & 2)) || (addr == REG_PEB_MODE3 && (v & 0x2000)))
        reset_board(d);
    if (addr == REG_MMS_CTRL) {
        /* MMS write controller: clear the page buffer, commit a block (7: restart) */
        if (!d->mms) d->mms = calloc(9, MMS_WORDS * sizeof(uint32_t));
        if (v & 0x20000000) reg_set(d, REG_MMS_PAGE, 0);
        if ((v & 0x10000000) && d->mms) {
            uint32_t block = v & 0xff;
            if (block < 7) memcpy(d->mms + (block + 1) * MMS_WORDS, d->mms, MMS_WORDS * sizeof(uint32_t));
            reg_set(d, REG_MMS_PAGE, 0);
            reg_set(d, REG_MMS_CTRL, 0x80000000 | block);
        }
        if (!d->mms) reg_set(d, REG_MMS_CTRL, 0x40000000);
    }
}

int eem_write_register(uint64_t id, uint32_t addr, uint32_t data, eem_retry_t *retry, int flags)
{
    device_t *d;
    pthread_mutex_lock(&mtx);
    int ret = reg_check(id, addr, &d);
    if (ret == EEM_OK) reg_write(d, addr, data);
    pthread_mutex_unlock(&mtx);
    return ret;
}

/* logic write: the bits set in data are cleared (mask 0), set (mask 1) or toggled (mask 2) */
int eem_modify_register(uint64_t id, uint32_t addr, uint32_t mask, uint32_t data, eem_retry_t *retry, int flags)
{
    device_t *d;
    pthread_mutex_lock(&mtx);
    int ret = reg_check(id, addr, &d);
    if (ret == EEM_OK && mask > 2) ret = EEM_EINVAL;
    if (ret == EEM_OK) {
        uint32_t v = reg_get(d, addr);
        reg_write(d, addr, mask == 0 ? v & ~data : mask == 1 ? v | data : v ^ data);
    }
    pthread_mutex_unlock(&mtx);
    return ret;
}

/* *read: in, the buffer size in bytes; out, the bytes read from addr on */
static int dump(uint64_t id, uint32_t addr, uint32_t *data, int *read, int eeprom)
{
    device_t *d;
    if (!data || !read || *read < 0) return EEM_EINVAL;
    pthread_mutex_lock(&mtx);
    int ret = reg_check(id, addr, &d);
    if (ret == EEM_OK && eeprom && addr >= 0x800) ret = EEM_ERANGE;
    if (ret == EEM_OK) {
        int n = *read / 4;
        if (eeprom && addr / 4 + n > 0x200) n = 0x200 - addr / 4;
        for (int i = 0; i < n; i++) data[i] = eeprom ? d->eeprom[addr / 4 + i] : reg_get(d, addr + 4 * i);
        *read = n * 4;
        calls[0] += n;
    }
    pthread_mutex_unlock(&mtx);
    return ret;
}

int eem_dump_register(uint64_t id, uint32_t addr, int count, uint32_t *data, int *read, eem_retry_t *r, int f)
{
    return dump(id, addr, data, read, 0);
}

int eem_dump_eeprom(uint64_t id, uint32_t addr, int count, uint32_t *data, int *read, eem_retry_t *r, int f)
{
    return dump(id, addr, data, read, 1);
}

/* ---- EEPROM ---- */
static int eeprom_check(uint64_t id, uint32_t addr, device_t **d)
{
    int ret = reg_check(id, addr, d);
    return ret == EEM_OK && addr >= 0x800 ? EEM_ERANGE : ret;
}

int eem_read_eeprom(uint64_t id, uint32_t addr, uint32_t *data, eem_retry_t *retry, int flags)
{
    device_t *d;
    pthread_mutex_lock(&mtx);
    int ret = data ? eeprom_check(id, addr, &d) : EEM_EINVAL;
    if (ret == EEM_OK) { *data = d->eeprom[addr / 4]; calls[0]++; }
    pthread_mutex_unlock(&mtx);
    return ret;
}

int eem_write_eeprom(uint64_t id, uint32_t addr, uint32_t data, eem_retry_t *retry, int flags)
{
    device_t *d;
    pthread_mutex_lock(&mtx);
    int ret = eeprom_check(id, addr, &d);
    if (ret == EEM_OK) { d->eeprom[addr / 4] = data; calls[1]++; }
    pthread_mutex_unlock(&mtx);
    return ret;
}

int eem_unlock_eeprom(uint64_t id)
{
    pthread_mutex_lock(&mtx);
    device_t *d = find(id);
    pthread_mutex_unlock(&mtx);
    return d ? EEM_OK : EEM_ENOENT;
}

/* one page of 32 words into the MMS page buffer; the page number register counts the pages */
int eem_write_mmspage(uint64_t id, int page, uint32_t *data, int flags)
{
    device_t *d;
    if (!data || page < 0 || page >= 1024) return EEM_EINVAL;
    pthread_mutex_lock(&mtx);
    int ret = reg_check(id, 0, &d);
    if (ret == EEM_OK && !d->mms) d->mms = calloc(9, MMS_WORDS * sizeof(uint32_t));
    if (ret == EEM_OK && !d->mms) ret = EEM_ENOMEM;
    if (ret == EEM_OK) {
        memcpy(d->mms + page * 32, data, 32 * sizeof(uint32_t));
        reg_set(d, REG_MMS_PAGE, page + 1);
        calls[3]++;
    }
    pthread_mutex_unlock(&mtx);
    return ret;
}

int eem_stdump(int count)
{
    if (count < 0) return EEM_EINVAL;
    pthread_mutex_lock(&mtx);
    fprintf(stderr, "eem statistics: reads=%lu writes=%lu events=%lu mms_pages=%lu\n", calls[0], calls[1], calls[2], calls[3]);
    for (int i = 0; count > 0 && i < NDEV; i++)
        if (devs[i].present)
            fprintf(stderr, "  %s 0x%012llx vlan=%d power=%d monitored=%d registers=%d\n", devs[i].eesv ? "EESV" : "EEIO",
                   (unsigned long long) com(&devs[i])->ecd_id, com(&devs[i])->ecd_vlan_id, com(&devs[i])->ecd_power,
                   devs[i].monitored, devs[i].nregs);
    fflush(stderr);
    pthread_mutex_unlock(&mtx);
    return EEM_OK;
}
