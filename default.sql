-- Schema of the library database. default.db is made from this file with
--   sqlite3 default.db < default.sql
-- and every new library starts as a copy of default.db (LeagueDatabase).
-- Each record table's key comes first as <Table>ID INTEGER PRIMARY KEY AUTOINCREMENT, because
-- SqlRecord.insert reads the new id from SQLITE_SEQUENCE. The other columns are in the order of
-- the record's "INSERT INTO <Table> VALUES (NULL, ...)" template. Link columns hold -1 for none.

-- League: LeagueID, LeagueTag, LeagueName
CREATE TABLE League (
    LeagueID INTEGER PRIMARY KEY AUTOINCREMENT,
    LeagueTag TEXT,
    LeagueName TEXT
);

-- Division: DivisionID, LeagueID, DivisionTag, DivisionName
CREATE TABLE Division (
    DivisionID INTEGER PRIMARY KEY AUTOINCREMENT,
    LeagueID INTEGER,
    DivisionTag TEXT,
    DivisionName TEXT
);

-- Team: DivisionID is -1 while the team is in no division
CREATE TABLE Team (
    TeamID INTEGER PRIMARY KEY AUTOINCREMENT,
    DivisionID INTEGER,
    TeamTag TEXT,
    TeamName TEXT,
    Year INTEGER,
    Wins INTEGER,
    Losses INTEGER
);

-- Player: the *StatsID columns point at BatterStats, PitcherStats, GameBatStats and GamePitStats
CREATE TABLE Player (
    PlayerID INTEGER PRIMARY KEY AUTOINCREMENT,
    TeamID INTEGER,
    CombinedBatStatsID INTEGER,
    RightyBatStatsID INTEGER,
    LeftyBatStatsID INTEGER,
    CombinedPitStatsID INTEGER,
    RightyPitStatsID INTEGER,
    LeftyPitStatsID INTEGER,
    Year INTEGER,
    FirstName TEXT,
    LastName TEXT,
    GameBatStatsID INTEGER,
    GamePitStatsID INTEGER,
    Active INTEGER
);

-- Real-life batting line
CREATE TABLE BatterStats (
    BatterStatsID INTEGER PRIMARY KEY AUTOINCREMENT,
    AB INTEGER,
    R INTEGER,
    H INTEGER,
    Doubles INTEGER,
    Triples INTEGER,
    BB INTEGER,
    SO INTEGER,
    SB INTEGER,
    CS INTEGER,
    SH INTEGER,
    HR INTEGER,
    Bats TEXT,
    G INTEGER
);

-- Real-life pitching line; ER and IP are written with %f
CREATE TABLE PitcherStats (
    PitcherStatsID INTEGER PRIMARY KEY AUTOINCREMENT,
    GS INTEGER,
    SV INTEGER,
    CG INTEGER,
    R INTEGER,
    H INTEGER,
    HR INTEGER,
    ER REAL,
    IP REAL,
    SO INTEGER,
    BB INTEGER,
    Throws TEXT,
    G INTEGER
);

-- Season batting in the simulated games
CREATE TABLE GameBatStats (
    GameBatStatsID INTEGER PRIMARY KEY AUTOINCREMENT,
    AB INTEGER,
    BB INTEGER,
    SO INTEGER,
    H INTEGER,
    Doubles INTEGER,
    Triples INTEGER,
    HR INTEGER,
    RBI INTEGER,
    R INTEGER,
    SH INTEGER,
    SF INTEGER,
    SB INTEGER,
    CS INTEGER,
    E INTEGER,
    G INTEGER
);

-- Season pitching in the simulated games (class GamePitching); DUR is the fatigue count
CREATE TABLE GamePitStats (
    GamePitStatsID INTEGER PRIMARY KEY AUTOINCREMENT,
    OUTS INTEGER,
    BB INTEGER,
    SO INTEGER,
    H INTEGER,
    Doubles INTEGER,
    Triples INTEGER,
    HR INTEGER,
    R INTEGER,
    ER INTEGER,
    DUR INTEGER,
    W INTEGER,
    L INTEGER,
    SV INTEGER,
    G INTEGER,
    GS INTEGER
);

-- Schedule: Month is 0-based; Played and DayGame are 0/1; vPitcher/hPitcher and vbN/hbN are
-- PlayerIDs, vbNpos/hbNpos are Position codes
CREATE TABLE Schedule (
    ScheduleID INTEGER PRIMARY KEY AUTOINCREMENT,
    Year INTEGER,
    Month INTEGER,
    Day INTEGER,
    AwayTeamID INTEGER,
    HomeTeamID INTEGER,
    Played INTEGER,
    DayGame INTEGER,
    AwayTeamScore INTEGER,
    HomeTeamScore INTEGER,
    vPitcher INTEGER,
    hPitcher INTEGER,
    vb1 INTEGER, vb1pos INTEGER,
    vb2 INTEGER, vb2pos INTEGER,
    vb3 INTEGER, vb3pos INTEGER,
    vb4 INTEGER, vb4pos INTEGER,
    vb5 INTEGER, vb5pos INTEGER,
    vb6 INTEGER, vb6pos INTEGER,
    vb7 INTEGER, vb7pos INTEGER,
    vb8 INTEGER, vb8pos INTEGER,
    vb9 INTEGER, vb9pos INTEGER,
    hb1 INTEGER, hb1pos INTEGER,
    hb2 INTEGER, hb2pos INTEGER,
    hb3 INTEGER, hb3pos INTEGER,
    hb4 INTEGER, hb4pos INTEGER,
    hb5 INTEGER, hb5pos INTEGER,
    hb6 INTEGER, hb6pos INTEGER,
    hb7 INTEGER, hb7pos INTEGER,
    hb8 INTEGER, hb8pos INTEGER,
    hb9 INTEGER, hb9pos INTEGER
);

-- PlayerPosition has no key of its own: one row per player and Position code.
-- Chances holds PositionRating.rating and Errors holds PositionRating.games.
CREATE TABLE PlayerPosition (
    PlayerID INTEGER,
    Position INTEGER,
    Chances INTEGER,
    Errors INTEGER
);

-- Version 2 = Schedule already has the pitcher and batting-order columns
CREATE TABLE Version (vnum NUMBER);
INSERT INTO Version VALUES (2);
