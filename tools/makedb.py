#!/usr/bin/env python3
"""Builds src/main/assets/database/beatmastersns.db, the database that CDBService copies on first start.

Run it from the repository root whenever a song folder expansion/musicres/<id>/ changes: a shipped song's lock code
is CAdListManager.lock(<byte length of its config4.xml>, R.string.ermission_id), which lockAll() checks on first
start (a song whose code does not match is deleted).
"""
import hashlib, os, re, sqlite3

DB = 'src/main/assets/database/beatmastersns.db'
KEY = re.search(r'name="ermission_id">([^<]*)<', open('src/main/res/values/settings.xml').read()).group(1)

SCHEMA = """
create table musicresource(songid integer primary key, songname text, singername text, url text,
  addresstype integer, ready integer, timer text, miniicon text, level integer, initial text, volume integer,
  createtime integer, status integer, updatetime integer, lock text, upload integer);
create table musicscore(recordid integer primary key, uid text, songid integer, playlevel integer, combo integer,
  miss integer, correct real, score integer, records text);
create table adlist(type integer, addresstype integer, path text, url text);
create table userinfo(userid text, pwd text, usernickname text, avatar text, starlevel integer, starvalue integer,
  techlevel integer, achieve integer, diamond integer, wincount integer, failcount integer, gender integer,
  charmlevel integer, charmvalue integer, flower integer, egg integer, mobile text, createtime integer,
  emailaddress text, islogin integer);
create table refrence(key text primary key, value text);
insert into refrence values('vision', '1');
insert into refrence values('intact', '0');
"""

# songid, name, singer, time (mm:ss), level; 130000 is the pseudo-song "all songs" (it has no folder); 130006 is not
# a default song (CAdListManager.dufaultMusicId), so it stays locked until bought
SONGS = [(130000, '全部歌曲', '', '00:00', 0),
         (130001, '练习曲一', '节奏大师', '00:08', 1),
         (130002, '练习曲二', '节奏大师', '00:08', 2),
         (130003, '练习曲三', '节奏大师', '00:08', 3),
         (130004, '练习曲四', '节奏大师', '00:08', 4),
         (130005, '练习曲五', '节奏大师', '00:08', 5),
         (130006, '练习曲六', '节奏大师', '00:08', 6)]


def lock(key1, key2):
    """CAdListManager.lock(String, String): md5 of the two keys' characters interleaved."""
    return hashlib.md5(''.join(a + b for a, b in zip(key1, key2)).encode()).hexdigest()


def length(songid):
    """CAdListManager.getLenght: the byte length of the song's config4.xml, 123456 for the pseudo-song."""
    return 123456 if songid == 130000 else os.path.getsize('expansion/musicres/%d/config4.xml' % songid)


if os.path.exists(DB):
    os.remove(DB)
db = sqlite3.connect(DB)
db.executescript(SCHEMA)
for songid, name, singer, time, level in SONGS:
    folder = 'musicres/%d' % songid
    db.execute('insert into musicresource values (?,?,?,?,1,1,?,?,?,?,100,0,0,0,?,0)',
               (songid, name, singer, folder, time, '/%s/bgimage/Pic/smallicon.png' % folder, level, 'L',
                lock(str(length(songid)), KEY)))
db.commit()
db.close()
