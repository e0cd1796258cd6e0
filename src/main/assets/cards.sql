CREATE TABLE cards (cardName TEXT, cardImageName TEXT, cardType TEXT, spellType TEXT, monsterAttribute TEXT, monsterInfo TEXT, monsterATK TEXT, monsterDEF TEXT, monsterLevel TEXT, monsterPenScale TEXT, monsterPenText TEXT, monsterLinkRating TEXT, monsterLinkDirs TEXT, cardText TEXT, cardSets TEXT, memberArchetypes TEXT, supportArchetypes TEXT, relatedArchetypes TEXT);
CREATE TABLE archetypes (name TEXT);
CREATE TABLE sets (setAbrv TEXT, setDesc TEXT, setNumber TEXT, setDate TEXT);
CREATE TABLE NameChanges (oldname TEXT, newname TEXT, userdbversion TEXT);
CREATE TABLE DBVersion (version TEXT);
INSERT INTO DBVersion VALUES ('703');
